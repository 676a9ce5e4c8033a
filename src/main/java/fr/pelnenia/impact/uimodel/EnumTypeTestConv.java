/*
 * Two-valued JAXB enum, E_ONE_R_ONE or E_X_R_ONE, written by name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTypeTestConv")
@XmlEnum
public enum EnumTypeTestConv {

	E_ONE_R_ONE,
	E_X_R_ONE;
}
