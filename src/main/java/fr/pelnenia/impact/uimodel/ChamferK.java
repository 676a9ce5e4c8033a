/*
 * Holds five doubles, angle1, angle2, spacing, h and s, as an XML-bound value object. It has plain
 * accessors and checks no range or unit.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChamferK")
public class ChamferK extends Pojo {

	/**
	 * The two angles are independent. Nothing here ties them together or limits their range, and
	 * each reads 0.0 when absent.
	 */
	protected double angle1;
	protected double angle2;
	protected double spacing;
	protected double h;
	protected double s;

	public double getAngle1() {
		return angle1;
	}

	public void setAngle1(double value) {
		this.angle1 = value;
	}

	public double getAngle2() {
		return angle2;
	}

	public void setAngle2(double value) {
		this.angle2 = value;
	}

	public double getSpacing() {
		return spacing;
	}

	public void setSpacing(double value) {
		this.spacing = value;
	}

	public double getH() {
		return h;
	}

	public void setH(double value) {
		this.h = value;
	}

	public double getS() {
		return s;
	}

	public void setS(double value) {
		this.s = value;
	}
}
