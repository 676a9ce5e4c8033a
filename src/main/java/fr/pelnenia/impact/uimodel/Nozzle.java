/*
 * A Geometrie subtype for a nozzle made of two CylindreExterne parts, with a control type, an
 * angle and inner and outer fillet radii. All of these are plain fields that JAXB maps directly.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Nozzle")
public class Nozzle extends Geometrie {

	/**
	 * Both cylinders are null until set, and the two are stored independently of each other.
	 */
	protected CylindreExterne firstCylinder;
	protected CylindreExterne secondCylinder;
	protected EnumControlType controlType;
	/**
	 * The angle and both fillet radii start at 0.0. No range is checked, so any double, including
	 * a negative value or NaN, is stored exactly as given.
	 */
	protected double angle;
	protected double innerFilletRadius;
	protected double outerFilletRadius;

	public CylindreExterne getFirstCylinder() {
		return firstCylinder;
	}

	public void setFirstCylinder(CylindreExterne value) {
		this.firstCylinder = value;
	}

	public CylindreExterne getSecondCylinder() {
		return secondCylinder;
	}

	public void setSecondCylinder(CylindreExterne value) {
		this.secondCylinder = value;
	}

	public EnumControlType getControlType() {
		return controlType;
	}

	public void setControlType(EnumControlType value) {
		this.controlType = value;
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double value) {
		this.angle = value;
	}

	public double getInnerFilletRadius() {
		return innerFilletRadius;
	}

	public void setInnerFilletRadius(double value) {
		this.innerFilletRadius = value;
	}

	public double getOuterFilletRadius() {
		return outerFilletRadius;
	}

	public void setOuterFilletRadius(double value) {
		this.outerFilletRadius = value;
	}
}
