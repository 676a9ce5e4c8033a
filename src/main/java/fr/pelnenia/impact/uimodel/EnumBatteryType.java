/*
 * JAXB enum of three battery cases, including NO_BATTERY, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumBatteryType")
@XmlEnum
public enum EnumBatteryType {

	INTERNAL_BATTERY,
	EXTERNAL_BATTERY,
	NO_BATTERY;
}
