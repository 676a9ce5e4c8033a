/*
 * Range subtype adding start and end values for distance and for depth, four doubles bound field
 * by field by JAXB. Each value is set on its own with no check that start precedes end; an absent
 * element leaves its field at 0, so a zero-width range and a missing one look alike.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DistanceAndDepthRange")
public class DistanceAndDepthRange extends Range {

	protected double startDistance;
	protected double endDistance;
	protected double startDepth;
	protected double endDepth;

	public double getStartDistance() {
		return startDistance;
	}

	public void setStartDistance(double value) {
		this.startDistance = value;
	}

	public double getEndDistance() {
		return endDistance;
	}

	public void setEndDistance(double value) {
		this.endDistance = value;
	}

	public double getStartDepth() {
		return startDepth;
	}

	public void setStartDepth(double value) {
		this.startDepth = value;
	}

	public double getEndDepth() {
		return endDepth;
	}

	public void setEndDepth(double value) {
		this.endDepth = value;
	}
}
