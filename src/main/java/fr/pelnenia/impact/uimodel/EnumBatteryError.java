/*
 * JAXB enum of two error kinds, NO_BATTERY and UNKNOWN_ERROR, written by name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumBatteryError")
@XmlEnum
public enum EnumBatteryError {

	NO_BATTERY,
	UNKNOWN_ERROR;
}
