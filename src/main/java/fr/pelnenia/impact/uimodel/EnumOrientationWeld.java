/*
 * Two-valued JAXB enum, AXIAL or CIRCUMFERENTIAL, written to XML by name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumOrientationWeld")
@XmlEnum
public enum EnumOrientationWeld {

	AXIAL,
	CIRCUMFERENTIAL;
}
