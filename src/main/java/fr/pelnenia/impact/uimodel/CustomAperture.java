/*
 * Aperture given by two lists of Integer emission and reception elements, bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomAperture")
public class CustomAperture extends Aperture {

	protected List<Integer> emissionElements;
	protected List<Integer> receptionElements;

	/**
	 * Each list is created on first access and returned live, so callers add element numbers
	 * directly. The two lists are independent and may differ in length.
	 */
	public List<Integer> getEmissionElements() {
		if (emissionElements == null) {
			emissionElements = new ArrayList<Integer>();
		}
		return this.emissionElements;
	}

	public List<Integer> getReceptionElements() {
		if (receptionElements == null) {
			receptionElements = new ArrayList<Integer>();
		}
		return this.receptionElements;
	}
}
