/*
 * JAXB enum: NONE, NUMBER or DATE_TIME, stored by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumIncrementType")
@XmlEnum
public enum EnumIncrementType {

	NONE,
	NUMBER,
	DATE_TIME;
}
