/*
 * Holds one angle, a spacing and s as doubles bound to XML by field. It has one angle where
 * ChamferK has two.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChamferY")
public class ChamferY extends Pojo {

	/**
	 * Stored as given, with no unit conversion or range check.
	 */
	protected double angle;
	protected double spacing;
	protected double s;

	public double getAngle() {
		return angle;
	}

	public void setAngle(double value) {
		this.angle = value;
	}

	public double getSpacing() {
		return spacing;
	}

	public void setSpacing(double value) {
		this.spacing = value;
	}

	public double getS() {
		return s;
	}

	public void setS(double value) {
		this.s = value;
	}
}
