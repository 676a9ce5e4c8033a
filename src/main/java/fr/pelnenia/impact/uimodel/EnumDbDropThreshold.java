/*
 * JAXB enum of three dB drop levels: 3, 6 and 12.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumDbDropThreshold")
@XmlEnum
public enum EnumDbDropThreshold {

	db_3,
	db_6,
	db_12;
}
