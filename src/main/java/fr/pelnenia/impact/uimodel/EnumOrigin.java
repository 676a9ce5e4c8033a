/*
 * JAXB enum of three origin places, each with a _REVERSE twin, six constants in all, written by
 * name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumOrigin")
@XmlEnum
public enum EnumOrigin {

	SPECIMEN_CENTER,
	SPECIMEN_CENTER_REVERSE,
	SPECIMEN_BORDER,
	SPECIMEN_BORDER_REVERSE,
	SPECIMEN_CORNER,
	SPECIMEN_CORNER_REVERSE;
}
