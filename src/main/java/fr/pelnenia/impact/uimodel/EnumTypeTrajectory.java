/*
 * Three-valued JAXB enum, TIME, ENCODED or INCREMENT, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumTypeTrajectory")
@XmlEnum
public enum EnumTypeTrajectory {

	TIME,
	ENCODED,
	INCREMENT;
}
