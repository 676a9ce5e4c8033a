package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumControlType")
@XmlEnum
public enum EnumControlType {

	MAIN,
	SECOND;

	public String value() {
		return name();
	}

	public static EnumControlType fromValue(String v) {
		return valueOf(v);
	}
}
