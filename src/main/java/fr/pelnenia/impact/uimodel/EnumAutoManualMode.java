/*
 * Two-valued JAXB enum, AUTO or MANUAL, serialized by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumAutoManualMode")
@XmlEnum
public enum EnumAutoManualMode {

	AUTO,
	MANUAL;
}
