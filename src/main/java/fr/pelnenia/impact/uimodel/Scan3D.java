/*
 * Adds three display toggles, for signals, beams and data projection, to the shared Scan state.
 * Each is a primitive boolean, so a document that omits one reads it back as false.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Scan3D")
public class Scan3D extends Scan {

	protected boolean displaySignals;
	protected boolean displayBeams;
	protected boolean displayDataProjection;

	public boolean isDisplaySignals() {
		return displaySignals;
	}

	public void setDisplaySignals(boolean value) {
		this.displaySignals = value;
	}

	public boolean isDisplayBeams() {
		return displayBeams;
	}

	public void setDisplayBeams(boolean value) {
		this.displayBeams = value;
	}

	public boolean isDisplayDataProjection() {
		return displayDataProjection;
	}

	public void setDisplayDataProjection(boolean value) {
		this.displayDataProjection = value;
	}
}
