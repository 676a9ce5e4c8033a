/*
 * Three-state JAXB enum, ONLINE, OFFLINE or UNKNOWN, stored in XML by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumACPowerStatus")
@XmlEnum
public enum EnumACPowerStatus {

	ONLINE,
	OFFLINE,
	UNKNOWN;
}
