/*
 * Two-valued JAXB enum, CONTINUOUS or INDEPENDANT, serialized by exact constant spelling.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumNumberingDual")
@XmlEnum
public enum EnumNumberingDual {

	CONTINUOUS,
	INDEPENDANT;
}
