package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumOrientation")
@XmlEnum
public enum EnumOrientation {

	ALONG,
	ACROSS;

	public String value() {
		return name();
	}

	public static EnumOrientation fromValue(String v) {
		return valueOf(v);
	}
}
