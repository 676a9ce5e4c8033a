/*
 * Two-valued JAXB enum, H_24 or H_12, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTimeMode")
@XmlEnum
public enum EnumTimeMode {

	H_24,
	H_12;
}
