package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTypeTrajectory")
@XmlEnum
public enum EnumTypeTrajectory {

	TIME,
	ENCODED,
	INCREMENT;

	public String value() {
		return name();
	}

	public static EnumTypeTrajectory fromValue(String v) {
		return valueOf(v);
	}
}
