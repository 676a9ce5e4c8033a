/*
 * Two-valued JAXB enum, PDF or EXCEL, written by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumRapportSelectExport")
@XmlEnum
public enum EnumRapportSelectExport {

	PDF,
	EXCEL;
}
