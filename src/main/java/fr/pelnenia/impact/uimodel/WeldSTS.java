/*
 * A Weld given by an orientation (EnumOrientationWeld) and a position. The position is a bare
 * double whose unit is not stated here. A new instance has orientation null and position 0.0.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WeldSTS")
public class WeldSTS extends Weld {

	protected EnumOrientationWeld orientation;
	protected double position;

	public EnumOrientationWeld getOrientation() {
		return orientation;
	}

	public void setOrientation(EnumOrientationWeld value) {
		this.orientation = value;
	}

	public double getPosition() {
		return position;
	}

	public void setPosition(double value) {
		this.position = value;
	}
}
