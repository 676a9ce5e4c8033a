/*
 * Three-valued JAXB enum of E_..._R_ONE test kinds, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTypeTest")
@XmlEnum
public enum EnumTypeTest {

	E_ONE_R_ONE,
	E_ALL_R_ONE,
	E_NONE_R_ONE;
}
