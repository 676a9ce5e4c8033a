/*
 * JAXB enum of four faces, an A/B pair for each of P_1 and P_2.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumInspectionFace")
@XmlEnum
public enum EnumInspectionFace {

	P_1_A,
	P_1_B,
	P_2_A,
	P_2_B;
}
