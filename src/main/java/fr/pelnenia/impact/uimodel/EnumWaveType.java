/*
 * Three-valued JAXB enum, LATERAL, BACKWALL or BOTH, written by name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumWaveType")
@XmlEnum
public enum EnumWaveType {

	LATERAL,
	BACKWALL,
	BOTH;
}
