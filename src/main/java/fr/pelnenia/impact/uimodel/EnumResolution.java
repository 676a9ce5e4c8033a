/*
 * Three-level JAXB enum, COARSE to FINE, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumResolution")
@XmlEnum
public enum EnumResolution {

	COARSE,
	STANDARD,
	FINE;
}
