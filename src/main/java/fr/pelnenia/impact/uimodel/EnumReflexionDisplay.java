package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumReflexionDisplay")
@XmlEnum
public enum EnumReflexionDisplay {

	RAYPATH_REFLEXION,
	SPECIMEN_MIRROR;

	public String value() {
		return name();
	}

	public static EnumReflexionDisplay fromValue(String v) {
		return valueOf(v);
	}
}
