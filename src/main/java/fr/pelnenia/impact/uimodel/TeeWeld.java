/*
 * Weld variant with two BackStrip slots and two TeeWeldChamfer slots, numbered 1 and 2, plus one
 * double field.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TeeWeld")
public class TeeWeld extends Weld {

	/**
	 * Each numbered slot is an independent reference that may be null. Setting one side never
	 * touches the other, and the same object may be placed in both slots.
	 */
	protected BackStrip backStrip1;
	protected BackStrip backStrip2;
	protected TeeWeldChamfer chamfer1;
	protected TeeWeldChamfer chamfer2;
	protected double e;

	public BackStrip getBackStrip1() {
		return backStrip1;
	}

	public void setBackStrip1(BackStrip value) {
		this.backStrip1 = value;
	}

	public BackStrip getBackStrip2() {
		return backStrip2;
	}

	public void setBackStrip2(BackStrip value) {
		this.backStrip2 = value;
	}

	public TeeWeldChamfer getChamfer1() {
		return chamfer1;
	}

	public void setChamfer1(TeeWeldChamfer value) {
		this.chamfer1 = value;
	}

	public TeeWeldChamfer getChamfer2() {
		return chamfer2;
	}

	public void setChamfer2(TeeWeldChamfer value) {
		this.chamfer2 = value;
	}

	public double getE() {
		return e;
	}

	public void setE(double value) {
		this.e = value;
	}
}
