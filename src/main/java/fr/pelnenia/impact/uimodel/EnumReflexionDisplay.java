/*
 * Two-valued JAXB enum, RAYPATH_REFLEXION or SPECIMEN_MIRROR, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumReflexionDisplay")
@XmlEnum
public enum EnumReflexionDisplay {

	RAYPATH_REFLEXION,
	SPECIMEN_MIRROR;
}
