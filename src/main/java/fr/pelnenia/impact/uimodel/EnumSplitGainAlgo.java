package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumSplitGainAlgo")
@XmlEnum
public enum EnumSplitGainAlgo {

	ANALOG_FIRST,
	DIGITAL_FIRST;

	public String value() {
		return name();
	}

	public static EnumSplitGainAlgo fromValue(String v) {
		return valueOf(v);
	}
}
