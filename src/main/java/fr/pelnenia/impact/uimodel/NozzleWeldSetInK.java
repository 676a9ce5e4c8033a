/*
 * A concrete K nozzle weld that adds a length and a throat to the inherited chamfer.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NozzleWeldSetInK")
public class NozzleWeldSetInK extends NozzleWeldK {

	/**
	 * Both values start at 0.0 and accept any double, since no range or sign is checked.
	 */
	protected double length;
	protected double throat;

	public double getLength() {
		return length;
	}

	public void setLength(double value) {
		this.length = value;
	}

	public double getThroat() {
		return throat;
	}

	public void setThroat(double value) {
		this.throat = value;
	}
}
