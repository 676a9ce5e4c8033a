/*
 * Abstract base of amplitude calibration, shared by the mono and multi variants named in
 * @XmlSeeAlso. It holds a Dac with its EnumDacMode, an AVG, an on flag, depart, profondeur and prf
 * values, a Gain, a Porte and a step state.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalibrationAmplitude")
@XmlSeeAlso({CalibrationAmplitudeMono.class, CalibrationAmplitudeMulti.class})
public abstract class CalibrationAmplitude extends Pojo {

	// dac and avg are independent fields, and dacMode is stored beside them; nothing here clears
	// one when another is chosen.
	protected Dac dac;
	protected EnumDacMode dacMode;
	protected AVG avg;
	// The field named on is exposed as isOn and setOn, and under FIELD access its XML element is
	// also named on.
	protected boolean on;
	// depart, profondeur and prf match the fields of BeamBalancing in name but are separate
	// values; changing one object never changes the other.
	protected double depart;
	protected double profondeur;
	protected double prf;
	protected Gain gain;
	protected Porte porte;
	protected EnumEtatEtape etat;

	public Dac getDac() {
		return dac;
	}

	public void setDac(Dac value) {
		this.dac = value;
	}

	public EnumDacMode getDacMode() {
		return dacMode;
	}

	public void setDacMode(EnumDacMode value) {
		this.dacMode = value;
	}

	public AVG getAvg() {
		return avg;
	}

	public void setAvg(AVG value) {
		this.avg = value;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean value) {
		this.on = value;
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

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}
}
