/*
 * JAXB enum choosing DIGITAL or ANALOG mode, stored by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumDacMode")
@XmlEnum
public enum EnumDacMode {

	DIGITAL,
	ANALOG;
}
