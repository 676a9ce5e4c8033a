/*
 * Two-valued JAXB enum, ONDE_L or ONDE_T, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTypeOnde")
@XmlEnum
public enum EnumTypeOnde {

	ONDE_L,
	ONDE_T;
}
