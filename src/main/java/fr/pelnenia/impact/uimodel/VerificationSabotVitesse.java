/*
 * Stores the vitesse check of a Sabot: the measured vitesse with nbElements, the depart,
 * profondeur and prf values, Gain and Porte, a connector and the emission and reception channel
 * numbers. Unlike the angle and hauteur check, it offers deepClone, which hands the work to
 * PojoCopier.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerificationSabotVitesse")
public class VerificationSabotVitesse extends Pojo {

	/**
	 * Same two-way link as in VerificationSabotAngleHauteur, because Transducer holds a field of
	 * this type.
	 */
	protected Transducer transducer;
	protected double vitesse;
	/**
	 * Plain int that is 0 when unset and not checked here.
	 */
	protected int nbElements;
	protected double depart;
	protected double profondeur;
	protected double prf;
	protected Gain gain;
	protected Porte porte;
	protected EnumConnector connector;
	/**
	 * Emission and reception channels are independent ints, so the same number in both is allowed.
	 */
	protected int emissionChannel;
	protected int receptionChannel;

	public Transducer getTransducer() {
		return transducer;
	}

	public void setTransducer(Transducer value) {
		this.transducer = value;
	}

	public double getVitesse() {
		return vitesse;
	}

	public void setVitesse(double value) {
		this.vitesse = value;
	}

	public int getNbElements() {
		return nbElements;
	}

	public void setNbElements(int value) {
		this.nbElements = value;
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

	public EnumConnector getConnector() {
		return connector;
	}

	public void setConnector(EnumConnector value) {
		this.connector = value;
	}

	public int getEmissionChannel() {
		return emissionChannel;
	}

	public void setEmissionChannel(int value) {
		this.emissionChannel = value;
	}

	public int getReceptionChannel() {
		return receptionChannel;
	}

	public void setReceptionChannel(int value) {
		this.receptionChannel = value;
	}

	/**
	 * Returns what PojoCopier.deepClone gives for this instance, typed as VerificationSabotVitesse
	 * so callers need no cast.
	 */
	public VerificationSabotVitesse deepClone() {
		return PojoCopier.deepClone(this);
	}
}
