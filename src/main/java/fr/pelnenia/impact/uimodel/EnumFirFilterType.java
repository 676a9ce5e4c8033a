/*
 * JAXB enum of three filter kinds, selected through FirParameters.type.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumFirFilterType")
@XmlEnum
public enum EnumFirFilterType {

	LOWPASS,
	HIGHPASS,
	BANDPASS;
}
