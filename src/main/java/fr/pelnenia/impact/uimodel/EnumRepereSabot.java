/*
 * Three-valued JAXB enum, EMERGENCE, AVANT or ARRIERE, stored by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumRepereSabot")
@XmlEnum
public enum EnumRepereSabot {

	EMERGENCE,
	AVANT,
	ARRIERE;
}
