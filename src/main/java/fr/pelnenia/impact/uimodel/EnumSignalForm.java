/*
 * JAXB enum of three signal forms: WAVE, RECTIFIED and ENVELOPE.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumSignalForm")
@XmlEnum
public enum EnumSignalForm {

	WAVE,
	RECTIFIED,
	ENVELOPE;
}
