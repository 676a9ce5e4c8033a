/*
 * A rectangle given by a start and a length on each of X and Y, spanning startX to startX +
 * lengthX and startY to startY + lengthY. For example, startX 0, lengthX 20, startY 5 and lengthY
 * 10 cover X 0–20 and Y 5–15. Lengths are not checked.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Zone2D")
public class Zone2D extends Pojo {

	protected double startX;
	protected double lengthX;
	protected double startY;
	protected double lengthY;

	public double getStartX() {
		return startX;
	}

	public void setStartX(double value) {
		this.startX = value;
	}

	public double getLengthX() {
		return lengthX;
	}

	public void setLengthX(double value) {
		this.lengthX = value;
	}

	public double getStartY() {
		return startY;
	}

	public void setStartY(double value) {
		this.startY = value;
	}

	public double getLengthY() {
		return lengthY;
	}

	public void setLengthY(double value) {
		this.lengthY = value;
	}
}
