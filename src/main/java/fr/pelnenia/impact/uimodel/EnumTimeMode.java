package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTimeMode")
@XmlEnum
public enum EnumTimeMode {

	H_24,
	H_12;

	public String value() {
		return name();
	}

	public static EnumTimeMode fromValue(String v) {
		return valueOf(v);
	}
}
