package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumBatteryType")
@XmlEnum
public enum EnumBatteryType {

	INTERNAL,
	EXTERNAL;
}
