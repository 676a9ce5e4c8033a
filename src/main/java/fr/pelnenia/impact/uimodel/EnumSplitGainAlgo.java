/*
 * Two-valued JAXB enum, ANALOG_FIRST or DIGIT_FIRST, stored by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumSplitGainAlgo")
@XmlEnum
public enum EnumSplitGainAlgo {

	ANALOG_FIRST,
	DIGIT_FIRST;
}
