/*
 * Two-valued JAXB enum, PIC or SIGNAL, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTypeEnregistrement")
@XmlEnum
public enum EnumTypeEnregistrement {

	PIC,
	SIGNAL;
}
