package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumACPowerStatus")
@XmlEnum
public enum EnumACPowerStatus {

	ONLINE,
	OFFLINE,
	UNKNOWN;

	public String value() {
		return name();
	}

	public static EnumACPowerStatus fromValue(String v) {
		return valueOf(v);
	}
}
