/*
 * JAXB enum of twelve mode codes, strings of L and T two to five letters long.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumFTPMode")
@XmlEnum
public enum EnumFTPMode {

	LL,
	TT,
	LLL,
	TTT,
	LLT,
	LTT,
	TLL,
	TLT,
	LLLL,
	TTTT,
	LLLLL,
	TTTTT;
}
