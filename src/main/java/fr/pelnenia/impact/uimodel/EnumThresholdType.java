/*
 * Three-valued JAXB enum, ABSOLUTE, POSITIVE or NEGATIVE, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumThresholdType")
@XmlEnum
public enum EnumThresholdType {

	ABSOLUTE,
	POSITIVE,
	NEGATIVE;
}
