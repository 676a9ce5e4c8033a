/*
 * Two-valued JAXB enum, DIRECT or INDIRECT, stored by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumRebond")
@XmlEnum
public enum EnumRebond {

	DIRECT,
	INDIRECT;
}
