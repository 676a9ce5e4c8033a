/*
 * Focalisation subtype that holds a start depth and an end depth as two separate doubles. JAXB
 * binds them through the fields, not through the accessors.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FocalisationProfondeur")
public class FocalisationProfondeur extends Focalisation {

	/**
	 * Both values default to 0.0, and this class never relates the two, so nothing here keeps
	 * profondeurDebut below profondeurFin.
	 */
	protected double profondeurDebut;
	protected double profondeurFin;

	public double getProfondeurDebut() {
		return profondeurDebut;
	}

	public void setProfondeurDebut(double value) {
		this.profondeurDebut = value;
	}

	public double getProfondeurFin() {
		return profondeurFin;
	}

	public void setProfondeurFin(double value) {
		this.profondeurFin = value;
	}
}
