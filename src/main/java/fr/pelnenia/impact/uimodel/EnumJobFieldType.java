package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Kind of a job details field: filled by the operator, or by the program when a recording starts
 * (serial number and calibration date of the device, date and time of the inspection, report name);
 * USER_DEFINED fields are added by the user.
 */
@XmlType(name = "EnumJobFieldType")
@XmlEnum
public enum EnumJobFieldType {

	OPERATOR_NAME,
	SYSTEM_SERIAL_NUMBER,
	SYSTEM_CALIBRATION_DATE,
	INSPECTION_DATE,
	INSPECTION_TIME,
	REPORT_NAME,
	USER_DEFINED;
}
