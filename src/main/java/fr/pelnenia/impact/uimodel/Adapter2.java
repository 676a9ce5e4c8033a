package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Binary field of the model: the specimen profile (profil), an INativeProfil.
 * The XML only holds the name of the binary file; the adapter set on the marshaller by the
 * file helper (see ImpactModelFacade.createAdaptatorFactory) reads and writes that file. Without
 * it the field is not persisted.
 */
public class Adapter2 extends XmlAdapter<String, Object> {

	public Object unmarshal(String value) {
		return null;
	}

	public String marshal(Object value) {
		return null;
	}
}
