/*
 * Two-valued JAXB enum, LATERAL_WAVE or BACKWALL, stored in XML by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTofdStraighteningType")
@XmlEnum
public enum EnumTofdStraighteningType {

	LATERAL_WAVE,
	BACKWALL;
}
