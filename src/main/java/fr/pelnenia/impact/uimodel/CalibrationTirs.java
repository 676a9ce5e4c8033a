/*
 * Abstract base for the calibrations listed in XmlSeeAlso. It holds depart, profondeur, prf, a
 * Gain and an EnumEtatEtape state that all of them share.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalibrationTirs")
@XmlSeeAlso({CalibrationPE.class, CalibrationBalayage.class, CalibrationTofdConv.class})
public abstract class CalibrationTirs extends Pojo {

	// Primitive doubles read as 0.0 when absent from the XML, so an unset value cannot be told
	// apart from an explicit zero.
	protected double depart;
	protected double profondeur;
	protected double prf;
	protected Gain gain;
	protected EnumEtatEtape etat;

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

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}
}
