/*
 * JAXB-bound record of three gain values, each a plain double with its own getter and setter,
 * marshalled straight from the fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Gain")
public class Gain extends Pojo {

	/**
	 * The three doubles are independent and default to 0.0. This class never sums or combines
	 * them, so any derived total must be computed by the caller.
	 */
	protected double gainAnaElementaire;
	protected double gainNumSomme;
	protected double gainNumAjustement;

	public double getGainAnaElementaire() {
		return gainAnaElementaire;
	}

	public void setGainAnaElementaire(double value) {
		this.gainAnaElementaire = value;
	}

	public double getGainNumSomme() {
		return gainNumSomme;
	}

	public void setGainNumSomme(double value) {
		this.gainNumSomme = value;
	}

	public double getGainNumAjustement() {
		return gainNumAjustement;
	}

	public void setGainNumAjustement(double value) {
		this.gainNumAjustement = value;
	}
}
