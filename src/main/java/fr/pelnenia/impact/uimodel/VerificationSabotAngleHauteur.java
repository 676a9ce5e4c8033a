/*
 * Stores one angle and hauteur check of a Sabot: the measured angle and hauteur, the depart,
 * profondeur and prf values, and its Gain and Porte. Numbers default to 0.0 and the object fields
 * to null.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerificationSabotAngleHauteur")
public class VerificationSabotAngleHauteur extends Pojo {

	/**
	 * Transducer also holds a field of this type, so an instance and its transducer can point at
	 * each other. That forms a loop that any walk of the object graph has to allow for.
	 */
	protected Transducer transducer;
	protected double angle;
	protected double hauteur;
	protected double depart;
	protected double profondeur;
	/**
	 * Stored without a range check, so 0 is accepted.
	 */
	protected double prf;
	protected Gain gain;
	protected Porte porte;

	public Transducer getTransducer() {
		return transducer;
	}

	public void setTransducer(Transducer value) {
		this.transducer = value;
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double value) {
		this.angle = value;
	}

	public double getHauteur() {
		return hauteur;
	}

	public void setHauteur(double value) {
		this.hauteur = value;
	}

	public double getDepart() {
		return depart;
	}

	public void setDepart(double value) {
		this.depart = value;
	}

	public double getProfondeur() {
		return profondeur;
	}

	public void setProfondeur(double value) {
		this.profondeur = value;
	}

	public double getPrf() {
		return prf;
	}

	public void setPrf(double value) {
		this.prf = value;
	}

	public Gain getGain() {
		return gain;
	}

	public void setGain(Gain value) {
		this.gain = value;
	}

	public Porte getPorte() {
		return porte;
	}

	public void setPorte(Porte value) {
		this.porte = value;
	}
}
