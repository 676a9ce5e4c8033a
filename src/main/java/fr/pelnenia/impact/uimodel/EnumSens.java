/*
 * Two-valued JAXB enum, ALLER or ALLER_RETOUR, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumSens")
@XmlEnum
public enum EnumSens {

	ALLER,
	ALLER_RETOUR;
}
