/*
 * Two-valued JAXB enum choosing PEAK or SEGMENTATION; XML holds the constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumAlgoType")
@XmlEnum
public enum EnumAlgoType {

	PEAK,
	SEGMENTATION;
}
