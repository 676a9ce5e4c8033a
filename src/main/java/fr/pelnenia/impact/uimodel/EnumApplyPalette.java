/*
 * JAXB enum of three options, from CURRENT_GATE up to ALL_SALVOES, written by name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumApplyPalette")
@XmlEnum
public enum EnumApplyPalette {

	CURRENT_GATE,
	CURRENT_SALVO,
	ALL_SALVOES;
}
