/*
 * Extends GeometrieSabot with an angle, three doubles named a, hc and ha, and an EnumTypeOnde
 * value.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SabotIncline")
public class SabotIncline extends GeometrieSabot {

	/**
	 * The doubles are primitives, so they read 0.0 when never set or missing from the XML; an
	 * unset angle is indistinguishable from an angle of zero.
	 */
	protected double angle;
	protected double a;
	protected double hc;
	protected double ha;
	/**
	 * Unlike the doubles, this is a reference and stays null when it is absent.
	 */
	protected EnumTypeOnde typeOnde;

	public double getAngle() {
		return angle;
	}

	public void setAngle(double value) {
		this.angle = value;
	}

	public double getA() {
		return a;
	}

	public void setA(double value) {
		this.a = value;
	}

	public double getHc() {
		return hc;
	}

	public void setHc(double value) {
		this.hc = value;
	}

	public double getHa() {
		return ha;
	}

	public void setHa(double value) {
		this.ha = value;
	}

	public EnumTypeOnde getTypeOnde() {
		return typeOnde;
	}

	public void setTypeOnde(EnumTypeOnde value) {
		this.typeOnde = value;
	}
}
