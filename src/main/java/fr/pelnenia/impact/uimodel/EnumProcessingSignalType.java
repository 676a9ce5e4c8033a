/*
 * JAXB enum, RECTIFIED or ENVELOPE; EnumSignalForm adds WAVE to these same names.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumProcessingSignalType")
@XmlEnum
public enum EnumProcessingSignalType {

	RECTIFIED,
	ENVELOPE;
}
