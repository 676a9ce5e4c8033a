/*
 * JAXB on/off switch; OFF is declared first, so its ordinal is 0.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumCleanUpDataFile")
@XmlEnum
public enum EnumCleanUpDataFile {

	OFF,
	ON;
}
