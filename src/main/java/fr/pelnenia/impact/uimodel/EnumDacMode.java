package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumDacMode")
@XmlEnum
public enum EnumDacMode {

	DIGITAL,
	ANALOG;

	public String value() {
		return name();
	}

	public static EnumDacMode fromValue(String v) {
		return valueOf(v);
	}
}
