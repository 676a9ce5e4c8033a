/*
 * Three-valued JAXB enum, NON, SYNCHRONISANTE or SYNCHRONISEE, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTypeSynchronisation")
@XmlEnum
public enum EnumTypeSynchronisation {

	NON,
	SYNCHRONISANTE,
	SYNCHRONISEE;
}
