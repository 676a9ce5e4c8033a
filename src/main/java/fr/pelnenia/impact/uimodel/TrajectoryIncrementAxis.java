/*
 * Describes an incremental trajectory axis with start, end, step, distance, a resetScan flag and a
 * unit. Fields bind directly through JAXB. The MILIMETER default of unit stays when the XML has no
 * unit element, and is replaced when one is present.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrajectoryIncrementAxis")
public class TrajectoryIncrementAxis extends TrajectoryAxis {

	protected double start;
	protected double end;
	protected double step;
	protected double distance;
	/**
	 * False on a new instance.
	 */
	protected boolean resetScan;
	/** A new axis is measured in millimetres. */
	protected EnumUnit unit = EnumUnit.MILIMETER;

	public double getStart() {
		return start;
	}

	public void setStart(double value) {
		this.start = value;
	}

	public double getEnd() {
		return end;
	}

	public void setEnd(double value) {
		this.end = value;
	}

	public double getStep() {
		return step;
	}

	public void setStep(double value) {
		this.step = value;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double value) {
		this.distance = value;
	}

	public boolean isResetScan() {
		return resetScan;
	}

	public void setResetScan(boolean value) {
		this.resetScan = value;
	}

	public EnumUnit getUnit() {
		return unit;
	}

	public void setUnit(EnumUnit value) {
		this.unit = value;
	}
}
