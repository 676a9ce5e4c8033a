/*
 * Two-valued JAXB enum, MAIN or SECOND, serialized by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumControlType")
@XmlEnum
public enum EnumControlType {

	MAIN,
	SECOND;
}
