/*
 * JAXB enum of four data kinds, from AMPLITUDE to DATA_LOSS_RATE, by name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumDataType")
@XmlEnum
public enum EnumDataType {

	AMPLITUDE,
	TIME_OF_FLIGHT,
	DEPTH,
	DATA_LOSS_RATE;
}
