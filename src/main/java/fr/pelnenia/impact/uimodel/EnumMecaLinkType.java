/*
 * JAXB enum: NONE, WITH_OFFSET or WITHOUT_OFFSET, stored by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumMecaLinkType")
@XmlEnum
public enum EnumMecaLinkType {

	NONE,
	WITH_OFFSET,
	WITHOUT_OFFSET;
}
