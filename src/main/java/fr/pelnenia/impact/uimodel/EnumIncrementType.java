package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumIncrementType")
@XmlEnum
public enum EnumIncrementType {

	NONE,
	NUMBER,
	DATE_TIME;

	public String value() {
		return name();
	}

	public static EnumIncrementType fromValue(String v) {
		return valueOf(v);
	}
}
