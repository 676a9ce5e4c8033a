/*
 * Three-valued JAXB enum, A, B or C, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumRepereConvention")
@XmlEnum
public enum EnumRepereConvention {

	A,
	B,
	C;
}
