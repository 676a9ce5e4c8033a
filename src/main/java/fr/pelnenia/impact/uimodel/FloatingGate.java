/*
 * JAXB bean pairing a Range with a Threshold; the range field may hold any Range subtype, such as
 * DistanceAndDepthRange, and both are null until set.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FloatingGate")
public class FloatingGate extends Pojo {

	protected Range range;
	protected Threshold threshold;

	public Range getRange() {
		return range;
	}

	public void setRange(Range value) {
		this.range = value;
	}

	public Threshold getThreshold() {
		return threshold;
	}

	public void setThreshold(Threshold value) {
		this.threshold = value;
	}

	/**
	 * Delegates to PojoCopier.deepClone and returns its result typed as FloatingGate.
	 */
	public FloatingGate deepClone() {
		return PojoCopier.deepClone(this);
	}
}
