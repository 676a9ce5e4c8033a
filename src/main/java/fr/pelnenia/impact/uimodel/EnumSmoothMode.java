/*
 * Two-valued JAXB enum, NONE or LINEAR, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumSmoothMode")
@XmlEnum
public enum EnumSmoothMode {

	NONE,
	LINEAR;
}
