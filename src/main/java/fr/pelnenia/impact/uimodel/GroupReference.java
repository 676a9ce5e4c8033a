/*
 * Four independent offset values for a group, each a double defaulting to 0.0 and bound from its
 * field.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GroupReference")
public class GroupReference extends Pojo {

	/**
	 * scanOffset and scanningOffset are separate fields, as are indexOffset and incrementOffset.
	 * Setting one never updates its partner, so code that changes one must decide whether the
	 * other also applies.
	 */
	protected double scanOffset;
	protected double indexOffset;
	protected double scanningOffset;
	protected double incrementOffset;

	public double getScanOffset() {
		return scanOffset;
	}

	public void setScanOffset(double value) {
		this.scanOffset = value;
	}

	public double getIndexOffset() {
		return indexOffset;
	}

	public void setIndexOffset(double value) {
		this.indexOffset = value;
	}

	public double getScanningOffset() {
		return scanningOffset;
	}

	public void setScanningOffset(double value) {
		this.scanningOffset = value;
	}

	public double getIncrementOffset() {
		return incrementOffset;
	}

	public void setIncrementOffset(double value) {
		this.incrementOffset = value;
	}
}
