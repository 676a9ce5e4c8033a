package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumCompressionMode")
@XmlEnum
public enum EnumCompressionMode {

	OPTIMIZED,
	MANUAL;

	public String value() {
		return name();
	}

	public static EnumCompressionMode fromValue(String v) {
		return valueOf(v);
	}
}
