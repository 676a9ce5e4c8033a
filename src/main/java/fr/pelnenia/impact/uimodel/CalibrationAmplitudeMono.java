/*
 * Mono variant of CalibrationAmplitude, adding displayDacMode, an EnumDisplayDac that is null
 * until set; CalibrationAmplitudeMulti is its sibling subtype.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalibrationAmplitudeMono")
public class CalibrationAmplitudeMono extends CalibrationAmplitude {

	protected EnumDisplayDac displayDacMode;

	public EnumDisplayDac getDisplayDacMode() {
		return displayDacMode;
	}

	public void setDisplayDacMode(EnumDisplayDac value) {
		this.displayDacMode = value;
	}
}
