package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumReflectorType")
@XmlEnum
public enum EnumReflectorType {

	PLANAR,
	PONCTUAL;

	public String value() {
		return name();
	}

	public static EnumReflectorType fromValue(String v) {
		return valueOf(v);
	}
}
