/*
 * Geometrie subtype holding angle and six more doubles (l1, l2, l3, l4, e1 and e2), all bound to
 * XML by field. Each one reads 0.0 when its element is missing. No setter checks range or sign,
 * and nothing here checks that the values are consistent with each other.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PieceTeeWeld")
public class PieceTeeWeld extends Geometrie {

	protected double angle;
	protected double l1;
	protected double l2;
	protected double l3;
	protected double l4;
	protected double e1;
	protected double e2;

	public double getAngle() {
		return angle;
	}

	public void setAngle(double value) {
		this.angle = value;
	}

	public double getL1() {
		return l1;
	}

	public void setL1(double value) {
		this.l1 = value;
	}

	public double getL2() {
		return l2;
	}

	public void setL2(double value) {
		this.l2 = value;
	}

	public double getL3() {
		return l3;
	}

	public void setL3(double value) {
		this.l3 = value;
	}

	public double getL4() {
		return l4;
	}

	public void setL4(double value) {
		this.l4 = value;
	}

	public double getE1() {
		return e1;
	}

	public void setE1(double value) {
		this.e1 = value;
	}

	public double getE2() {
		return e2;
	}

	public void setE2(double value) {
		this.e2 = value;
	}
}
