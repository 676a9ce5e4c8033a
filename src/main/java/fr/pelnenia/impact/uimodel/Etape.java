/*
 * JAXB bean holding a single EnumEtatEtape state; it is null, not any constant, until set or read
 * from XML.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Etape")
public class Etape extends Pojo {

	protected EnumEtatEtape etat;

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}
}
