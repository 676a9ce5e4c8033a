/*
 * Focalisation subtype that adds one double, profondeurTrajet, which JAXB reads and writes
 * straight through the field because of field access. It stays 0.0 until it is set or
 * unmarshalled.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FocalisationParcoursUT")
public class FocalisationParcoursUT extends Focalisation {

	protected double profondeurTrajet;

	public double getProfondeurTrajet() {
		return profondeurTrajet;
	}

	public void setProfondeurTrajet(double value) {
		this.profondeurTrajet = value;
	}
}
