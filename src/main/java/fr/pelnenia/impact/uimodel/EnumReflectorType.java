/*
 * Two-valued JAXB enum, PLANAR or PONCTUAL, written by exact constant spelling.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumReflectorType")
@XmlEnum
public enum EnumReflectorType {

	PLANAR,
	PONCTUAL;
}
