/*
 * Two-valued JAXB enum, ALONG or ACROSS, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumOrientation")
@XmlEnum
public enum EnumOrientation {

	ALONG,
	ACROSS;
}
