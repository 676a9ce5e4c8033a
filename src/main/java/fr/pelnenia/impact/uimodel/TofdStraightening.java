/*
 * Groups the settings of one TOFD straightening: an on/off flag, its type, a reference scan index,
 * a soundpath range, a threshold and a detection mode. JAXB serializes the fields directly. The
 * object-valued fields start null and nothing here creates them, so readers must handle a missing
 * range, threshold or mode.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TofdStraightening")
public class TofdStraightening extends Pojo {

	/**
	 * False on a new instance, so the straightening is off until it is set.
	 */
	protected boolean activated;
	protected EnumTofdStraighteningType type;
	/**
	 * Plain int that is 0 when unset and has no range check here.
	 */
	protected int scanIndexRef;
	protected SoundpathRange range;
	protected Threshold threshold;
	protected EnumModeDetection detectionMode;

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean value) {
		this.activated = value;
	}

	public EnumTofdStraighteningType getType() {
		return type;
	}

	public void setType(EnumTofdStraighteningType value) {
		this.type = value;
	}

	public int getScanIndexRef() {
		return scanIndexRef;
	}

	public void setScanIndexRef(int value) {
		this.scanIndexRef = value;
	}

	public SoundpathRange getRange() {
		return range;
	}

	public void setRange(SoundpathRange value) {
		this.range = value;
	}

	public Threshold getThreshold() {
		return threshold;
	}

	public void setThreshold(Threshold value) {
		this.threshold = value;
	}

	public EnumModeDetection getDetectionMode() {
		return detectionMode;
	}

	public void setDetectionMode(EnumModeDetection value) {
		this.detectionMode = value;
	}
}
