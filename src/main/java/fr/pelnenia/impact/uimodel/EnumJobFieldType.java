package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumJobFieldType")
@XmlEnum
public enum EnumJobFieldType {

	OPERATOR_NAME,
	USER_DEFINED;
}
