/*
 * Two-valued JAXB enum, AUCUN or SYMMETRIC_PROFILE, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumDisplayRebond")
@XmlEnum
public enum EnumDisplayRebond {

	AUCUN,
	SYMMETRIC_PROFILE;
}
