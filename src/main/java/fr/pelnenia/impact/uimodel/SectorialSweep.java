/*
 * EmissionSweep variant that describes an angle sweep by start angle, end angle and step, plus a
 * modification flag.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SectorialSweep")
public class SectorialSweep extends EmissionSweep {

	protected double initialAngle;
	protected double finalAngle;
	/**
	 * Nothing checks the three angles against each other. From -30 to 30 with step 0.5,
	 * (finalAngle - initialAngle) / angleStep gives 120 intervals. A step of 0 gives infinity, and
	 * a step pointing away from finalAngle gives a negative count.
	 */
	protected double angleStep;
	protected boolean modification;

	public double getInitialAngle() {
		return initialAngle;
	}

	public void setInitialAngle(double value) {
		this.initialAngle = value;
	}

	public double getFinalAngle() {
		return finalAngle;
	}

	public void setFinalAngle(double value) {
		this.finalAngle = value;
	}

	public double getAngleStep() {
		return angleStep;
	}

	public void setAngleStep(double value) {
		this.angleStep = value;
	}

	public boolean isModification() {
		return modification;
	}

	public void setModification(boolean value) {
		this.modification = value;
	}
}
