/*
 * Extends CalibrationTirs with pcs and td values, a wave type, lateral and backwall gates, and a
 * calibrated flag, all bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalibrationTofdConv")
public class CalibrationTofdConv extends CalibrationTirs {

	protected double pcs;
	protected double td;
	protected EnumWaveType waveType;
	/**
	 * These are two separate Porte references. Nothing here keeps them distinct or non-null.
	 */
	protected Porte gateLateral;
	protected Porte gateBackwall;
	/**
	 * Defaults to false, so a new or parsed object without this element counts as not calibrated.
	 */
	protected boolean calibrated;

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

	public EnumWaveType getWaveType() {
		return waveType;
	}

	public void setWaveType(EnumWaveType value) {
		this.waveType = value;
	}

	public Porte getGateLateral() {
		return gateLateral;
	}

	public void setGateLateral(Porte value) {
		this.gateLateral = value;
	}

	public Porte getGateBackwall() {
		return gateBackwall;
	}

	public void setGateBackwall(Porte value) {
		this.gateBackwall = value;
	}

	public boolean isCalibrated() {
		return calibrated;
	}

	public void setCalibrated(boolean value) {
		this.calibrated = value;
	}
}
