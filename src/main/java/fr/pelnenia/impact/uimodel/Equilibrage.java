/*
 * JAXB bean grouping two lists, a Zone1D bound, three doubles and a Gain, bound field by field.
 * The two list getters create an empty ArrayList on first call and hand back the live list, so
 * callers change contents through the getter; there are no list setters.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Equilibrage")
public class Equilibrage extends Pojo {

	protected List<Integer> disabledChannels;
	protected List<Double> amplicationParVoie;
	/**
	 * bound and gain are held by reference, shared with whoever passed them in, and stay null
	 * until set.
	 */
	protected Zone1D bound;
	protected double depart;
	protected double profondeur;
	protected double prf;
	protected Gain gain;

	public List<Integer> getDisabledChannels() {
		// Lazy creation means a list absent from the XML reads as empty, never null, once reached
		// through this getter.
		if (disabledChannels == null) {
			disabledChannels = new ArrayList<Integer>();
		}
		return this.disabledChannels;
	}

	public List<Double> getAmplicationParVoie() {
		if (amplicationParVoie == null) {
			amplicationParVoie = new ArrayList<Double>();
		}
		return this.amplicationParVoie;
	}

	public Zone1D getBound() {
		return bound;
	}

	public void setBound(Zone1D value) {
		this.bound = value;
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
}
