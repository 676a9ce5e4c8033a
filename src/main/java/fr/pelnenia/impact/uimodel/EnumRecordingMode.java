/*
 * JAXB enum of five recording modes: two GATE_, one NUM_ and two TFM variants.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumRecordingMode")
@XmlEnum
public enum EnumRecordingMode {

	GATE_PEAKS,
	GATE_SIGNALS,
	NUM_SIGNALS,
	TFM,
	TFM_FMC;
}
