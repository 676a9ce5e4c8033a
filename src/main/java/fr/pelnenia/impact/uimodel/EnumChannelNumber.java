/*
 * JAXB enum of four channels, 1, 2, 125 and 126; ordinals (0 to 3) don't match these numbers.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumChannelNumber")
@XmlEnum
public enum EnumChannelNumber {

	CHANNEL_1,
	CHANNEL_2,
	CHANNEL_125,
	CHANNEL_126;
}
