package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumMoyennage")
@XmlEnum
public enum EnumMoyennage {

	X1,
	X2,
	X4,
	X8,
	X16;
}
