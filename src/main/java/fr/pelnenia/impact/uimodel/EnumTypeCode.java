/*
 * JAXB enum: ALL or one of CODE_1 to CODE_3, by name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTypeCode")
@XmlEnum
public enum EnumTypeCode {

	ALL,
	CODE_1,
	CODE_2,
	CODE_3;
}
