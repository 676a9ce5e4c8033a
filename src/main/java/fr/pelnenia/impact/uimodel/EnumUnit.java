/*
 * JAXB enum of measurement units, from NONE through rates and per-point resolutions; EnumTypeAxe
 * maps LINEAIRE to MILIMETER and ROTATIF to DEGREE.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumUnit")
@XmlEnum
public enum EnumUnit {

	NONE,
	MILIMETER,
	INCH,
	DEGREE,
	MICROSECONDS,
	NANOSECONDS,
	SECONDS,
	DECIBEL,
	PERCENT,
	VOLT,
	POINTS,
	HERZ,
	KILOHERZ,
	MEGAHERZ,
	MILIMETER_PER_POINT,
	INCH_PER_POINT,
	DEGREE_PER_POINT,
	POINT_PER_MILIMETER,
	POINT_PER_INCH,
	POINT_PER_DEGREE,
	MILIMETER_PER_SECOND,
	INCH_PER_SECOND;
}
