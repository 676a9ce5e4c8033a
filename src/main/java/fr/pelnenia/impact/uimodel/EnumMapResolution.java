package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumMapResolution")
@XmlEnum
public enum EnumMapResolution {

	LOW,
	OPTIMIZED,
	HIGH;

	public String value() {
		return name();
	}

	public static EnumMapResolution fromValue(String v) {
		return valueOf(v);
	}
}
