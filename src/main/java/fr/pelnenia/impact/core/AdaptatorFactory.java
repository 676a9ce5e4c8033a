/*
 * Keeps its own copy of a list of adapter elements and registers each adapter instance on JAXB
 * marshallers and unmarshallers under its adapter class. Separately, prepare passes a folder and a
 * binary-loading flag to the adapters that accept a path, and resets the counter of numbered
 * adapters.
 */
package fr.pelnenia.impact.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * The adapters of the model, set on each marshaller and unmarshaller of the file helper.
 */
public class AdaptatorFactory {

	private final List<AdapterElement<?>> adapters;

	public AdaptatorFactory(List<AdapterElement<?>> adapters) {
		// Copying means later changes to the caller's list do not change what is installed, but
		// getAdapters returns this internal list, so changes made through it do.
		this.adapters = new ArrayList<>(adapters);
	}

	public List<AdapterElement<?>> getAdapters() {
		return adapters;
	}

	/** Gives folder to the adapters writing side files and restarts their numbering. */
	public void prepare(String folder, boolean loadBinaries) {
		for (AdapterElement<?> e : adapters) {
			if (e.getAdapter() instanceof IPathSettable) {
				((IPathSettable) e.getAdapter()).setPath(folder);
				((IPathSettable) e.getAdapter()).loadBinaries(loadBinaries);
			}
			if (e.getAdapter() instanceof IBinaryFileNumbered)
				((IBinaryFileNumbered) e.getAdapter()).resetBinaryFileNumber();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void install(Marshaller marshaller) {
		for (AdapterElement<?> e : adapters)
			marshaller.setAdapter((Class) e.getAdapterClass(), (XmlAdapter) e.getAdapter());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void install(Unmarshaller unmarshaller) {
		for (AdapterElement<?> e : adapters)
			unmarshaller.setAdapter((Class) e.getAdapterClass(), (XmlAdapter) e.getAdapter());
	}
}
