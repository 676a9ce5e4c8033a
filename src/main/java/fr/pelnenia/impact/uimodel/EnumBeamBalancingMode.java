package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumBeamBalancingMode")
@XmlEnum
public enum EnumBeamBalancingMode {

	ALL_BEAMS,
	N_BEAMS;

	public String value() {
		return name();
	}

	public static EnumBeamBalancingMode fromValue(String v) {
		return valueOf(v);
	}
}
