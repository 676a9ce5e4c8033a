/*
 * Calibration step state: Rafales, a CalibrationBart, a calibrated flag, the pcs and td values and
 * an EnumEtatEtape state.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Calibration")
public class Calibration extends Pojo {

	protected Rafales rafales;
	protected CalibrationBart calibrationBart;
	/**
	 * calibrated and etat are separate fields, and setting one does not update the other, so
	 * callers must keep them consistent.
	 */
	protected boolean calibrated;
	/**
	 * pcs and td are plain doubles that stay 0.0 when never set or missing from the XML.
	 */
	protected double pcs;
	protected double td;
	protected EnumEtatEtape etat;

	public Rafales getRafales() {
		return rafales;
	}

	public void setRafales(Rafales value) {
		this.rafales = value;
	}

	public CalibrationBart getCalibrationBart() {
		return calibrationBart;
	}

	public void setCalibrationBart(CalibrationBart value) {
		this.calibrationBart = value;
	}

	public boolean isCalibrated() {
		return calibrated;
	}

	public void setCalibrated(boolean value) {
		this.calibrated = value;
	}

	public double getPcs() {
		return pcs;
	}

	public void setPcs(double value) {
		this.pcs = value;
	}

	public double getTd() {
		return td;
	}

	public void setTd(double value) {
		this.td = value;
	}

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}
}
