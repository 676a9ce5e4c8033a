/*
 * A concrete V nozzle weld that adds a length, a penetration and a throat to the ChamferY
 * inherited from NozzleWeldV.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NozzleWeldSetInV")
public class NozzleWeldSetInV extends NozzleWeldV {

	/**
	 * All three start at 0.0. JAXB also leaves them at 0.0 when the matching element is missing
	 * from a document.
	 */
	protected double length;
	protected double penetration;
	protected double throat;

	public double getLength() {
		return length;
	}

	public void setLength(double value) {
		this.length = value;
	}

	public double getPenetration() {
		return penetration;
	}

	public void setPenetration(double value) {
		this.penetration = value;
	}

	public double getThroat() {
		return throat;
	}

	public void setThroat(double value) {
		this.throat = value;
	}
}
