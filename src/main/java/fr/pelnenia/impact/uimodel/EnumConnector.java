/*
 * JAXB enum of two named connector options plus CUSTOM, written by name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumConnector")
@XmlEnum
public enum EnumConnector {

	PANTHER_LEMO_CHANNELS,
	UT_LEMO_CHANNELS,
	CUSTOM;
}
