package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumDisplayRebond")
@XmlEnum
public enum EnumDisplayRebond {

	AUCUN,
	SYMMETRIC_PROFILE;

	public String value() {
		return name();
	}

	public static EnumDisplayRebond fromValue(String v) {
		return valueOf(v);
	}
}
