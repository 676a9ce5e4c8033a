/*
 * Two-valued JAXB enum, QUADRATURE or CLOCK_DIR, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumMode")
@XmlEnum
public enum EnumMode {

	QUADRATURE,
	CLOCK_DIR;
}
