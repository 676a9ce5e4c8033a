package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumCleanUpDataFile")
@XmlEnum
public enum EnumCleanUpDataFile {

	OFF,
	ON;

	public String value() {
		return name();
	}

	public static EnumCleanUpDataFile fromValue(String v) {
		return valueOf(v);
	}
}
