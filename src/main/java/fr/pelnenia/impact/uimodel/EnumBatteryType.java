package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumBatteryType")
@XmlEnum
public enum EnumBatteryType {

	INTERNAL,
	EXTERNAL;

	public String value() {
		return name();
	}

	public static EnumBatteryType fromValue(String v) {
		return valueOf(v);
	}
}
