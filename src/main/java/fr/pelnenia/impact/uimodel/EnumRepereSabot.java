package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumRepereSabot")
@XmlEnum
public enum EnumRepereSabot {

	EMERGENCE,
	AVANT,
	ARRIERE;

	public String value() {
		return name();
	}

	public static EnumRepereSabot fromValue(String v) {
		return valueOf(v);
	}
}
