/*
 * Three-state JAXB enum held by Etape, written to XML by constant name.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnumEtatEtape")
@XmlEnum
public enum EnumEtatEtape {

	ENATTENTE,
	VALIDE,
	NONVALIDE;
}
