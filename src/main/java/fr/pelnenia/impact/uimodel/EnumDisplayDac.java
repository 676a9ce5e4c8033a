/*
 * Two-valued JAXB enum, DAC or TCG, written to XML by name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumDisplayDac")
@XmlEnum
public enum EnumDisplayDac {

	DAC,
	TCG;
}
