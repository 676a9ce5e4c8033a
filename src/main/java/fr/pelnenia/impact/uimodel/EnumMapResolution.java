/*
 * Three-level JAXB enum, LOW, OPTIMIZED, HIGH, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumMapResolution")
@XmlEnum
public enum EnumMapResolution {

	LOW,
	OPTIMIZED,
	HIGH;
}
