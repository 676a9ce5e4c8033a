package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTypeEnregistrement")
@XmlEnum
public enum EnumTypeEnregistrement {

	PIC,
	SIGNAL;

	public String value() {
		return name();
	}

	public static EnumTypeEnregistrement fromValue(String v) {
		return valueOf(v);
	}
}
