/*
 * Two-valued JAXB enum, HORIZONTAL or VERTICAL, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumIncrementDirection")
@XmlEnum
public enum EnumIncrementDirection {

	HORIZONTAL,
	VERTICAL;
}
