/*
 * Three-valued JAXB enum, two AMPLITUDE_ variants and DEPTH, written by name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTypeSizing")
@XmlEnum
public enum EnumTypeSizing {

	AMPLITUDE_REF,
	AMPLITUDE_MAX,
	DEPTH;
}
