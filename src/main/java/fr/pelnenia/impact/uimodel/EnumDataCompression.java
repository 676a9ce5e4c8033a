/*
 * JAXB enum: NONE or a factor from X_2 to X_32, doubling each step.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumDataCompression")
@XmlEnum
public enum EnumDataCompression {

	NONE,
	X_2,
	X_4,
	X_8,
	X_16,
	X_32;
}
