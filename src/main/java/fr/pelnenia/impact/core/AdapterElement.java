package fr.pelnenia.impact.core;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * An adapter instance to set on the marshallers for an adapter class of the model.
 */
public class AdapterElement<A extends XmlAdapter<?, ?>> {

	private final Class<A> adapterClass;
	private final A adapter;

	public AdapterElement(Class<A> adapterClass, A adapter) {
		this.adapterClass = adapterClass;
		this.adapter = adapter;
	}

	public Class<A> getAdapterClass() {
		return adapterClass;
	}

	public A getAdapter() {
		return adapter;
	}
}
