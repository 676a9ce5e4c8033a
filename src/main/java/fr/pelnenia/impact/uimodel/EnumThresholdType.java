package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumThresholdType")
@XmlEnum
public enum EnumThresholdType {

	ABSOLUTE,
	POSITIVE,
	NEGATIVE;

	public String value() {
		return name();
	}

	public static EnumThresholdType fromValue(String v) {
		return valueOf(v);
	}
}
