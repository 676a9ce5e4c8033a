package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumIncrementDirection")
@XmlEnum
public enum EnumIncrementDirection {

	HORIZONTAL,
	VERTICAL;

	public String value() {
		return name();
	}

	public static EnumIncrementDirection fromValue(String v) {
		return valueOf(v);
	}
}
