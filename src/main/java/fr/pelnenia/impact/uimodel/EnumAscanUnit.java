/*
 * Three-valued JAXB enum; value() returns name(), the same text JAXB writes.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumAscanUnit")
@XmlEnum
public enum EnumAscanUnit {

	TOF,
	SOUNDPATH,
	TRUEDEPTH;

	public String value() {
		return name();
	}
}
