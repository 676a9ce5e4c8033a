/*
 * Holds four doubles, m11, m12, m21 and m22, each written as its own XML field. The setters apply
 * no constraint among them, and a fresh instance has all four at 0.0. The getters return the
 * stored values unchanged.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ScanTransform")
public class ScanTransform extends Pojo {

	protected double m11;
	protected double m12;
	protected double m21;
	protected double m22;

	public double getM11() {
		return m11;
	}

	public void setM11(double value) {
		this.m11 = value;
	}

	public double getM12() {
		return m12;
	}

	public void setM12(double value) {
		this.m12 = value;
	}

	public double getM21() {
		return m21;
	}

	public void setM21(double value) {
		this.m21 = value;
	}

	public double getM22() {
		return m22;
	}

	public void setM22(double value) {
		this.m22 = value;
	}
}
