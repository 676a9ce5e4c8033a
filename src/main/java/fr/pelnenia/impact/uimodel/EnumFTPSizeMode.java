/*
 * JAXB enum, OPTIMIZED or MANUAL, held by FTP.sizeMode and written by name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumFTPSizeMode")
@XmlEnum
public enum EnumFTPSizeMode {

	OPTIMIZED,
	MANUAL;
}
