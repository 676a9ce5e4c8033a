/*
 * Describes a trajectory axis tied to an input number, with start, end, step, distance, preset and
 * a unit. JAXB constructs the object with its no-arg constructor, so the MILIMETER default of unit
 * survives reading XML that has no unit element. A unit element in the XML overrides it.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrajectoryEncodedAxis")
public class TrajectoryEncodedAxis extends TrajectoryAxis {

	/**
	 * Input number, which is 0 on a new instance and not range-checked.
	 */
	protected int input;
	protected double start;
	protected double end;
	/**
	 * Nothing here relates step to start and end, and a step of 0 is accepted.
	 */
	protected double step;
	protected double distance;
	protected double preset;
	/** A new axis is measured in millimetres. */
	protected EnumUnit unit = EnumUnit.MILIMETER;

	public int getInput() {
		return input;
	}

	public void setInput(int value) {
		this.input = value;
	}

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

	public double getPreset() {
		return preset;
	}

	public void setPreset(double value) {
		this.preset = value;
	}

	public EnumUnit getUnit() {
		return unit;
	}

	public void setUnit(EnumUnit value) {
		this.unit = value;
	}
}
