/*
 * Two-valued JAXB enum, ALL_BEAMS or N_BEAMS, stored in XML by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumBeamBalancingMode")
@XmlEnum
public enum EnumBeamBalancingMode {

	ALL_BEAMS,
	N_BEAMS;
}
