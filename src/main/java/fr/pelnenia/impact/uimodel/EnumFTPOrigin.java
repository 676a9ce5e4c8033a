/*
 * JAXB enum of two origin choices, CENTER or TOP, held by FTP.origin.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumFTPOrigin")
@XmlEnum
public enum EnumFTPOrigin {

	CENTER,
	TOP;
}
