/*
 * JAXB enum with two levels, SIMPLIFIED and ADVANCED, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumAngleAnnotation")
@XmlEnum
public enum EnumAngleAnnotation {

	SIMPLIFIED,
	ADVANCED;
}
