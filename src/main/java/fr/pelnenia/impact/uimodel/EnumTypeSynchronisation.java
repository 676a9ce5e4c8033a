package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTypeSynchronisation")
@XmlEnum
public enum EnumTypeSynchronisation {

	NON_SYNCHRONISEE,
	SYNCHRONISANTE,
	SYNCHRONISEE;

	public String value() {
		return name();
	}

	public static EnumTypeSynchronisation fromValue(String v) {
		return valueOf(v);
	}
}
