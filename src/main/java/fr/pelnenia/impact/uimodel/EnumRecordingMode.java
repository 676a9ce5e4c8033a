package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumRecordingMode")
@XmlEnum
public enum EnumRecordingMode {

	GATE_PEAKS,
	NUM_SIGNALS,
	TFM,
	TFM_FMC;

	public String value() {
		return name();
	}

	public static EnumRecordingMode fromValue(String v) {
		return valueOf(v);
	}
}
