/*
 * JAXB enum of five detection choices, three PIC and two FRONT variants, written by name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumModeDetection")
@XmlEnum
public enum EnumModeDetection {

	PIC_MAX,
	PREMIER_PIC,
	DERNIER_PIC,
	FRONT_MAX,
	PREMIER_FRONT;
}
