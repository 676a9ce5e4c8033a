/*
 * JAXB enum of four compression modes, MANUAL last, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumCompressionMode")
@XmlEnum
public enum EnumCompressionMode {

	HIGH_RESOLUTION,
	OPTIMIZED,
	REDUCED_FILE_SIZE,
	MANUAL;
}
