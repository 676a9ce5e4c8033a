package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumRepereConvention")
@XmlEnum
public enum EnumRepereConvention {

	A,
	B,
	C;

	public String value() {
		return name();
	}

	public static EnumRepereConvention fromValue(String v) {
		return valueOf(v);
	}
}
