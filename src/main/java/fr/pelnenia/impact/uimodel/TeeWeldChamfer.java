/*
 * Holds the two doubles of one chamfer, read and written as XML fields; both stay 0.0 when unset.
 * TeeWeld keeps two of these, chamfer1 and chamfer2.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TeeWeldChamfer")
public class TeeWeldChamfer extends Pojo {

	protected double a;
	protected double hc;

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
}
