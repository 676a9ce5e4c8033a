/*
 * JAXB enum of two layout choices, VIEW_1 and VIEW_2_H_T_1, by name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumLayoutConfigurableType")
@XmlEnum
public enum EnumLayoutConfigurableType {

	VIEW_1,
	VIEW_2_H_T_1;
}
