/*
 * Two-valued JAXB enum naming a numeric kind, INTEGER or DOUBLE.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumPropertyType")
@XmlEnum
public enum EnumPropertyType {

	INTEGER,
	DOUBLE;
}
