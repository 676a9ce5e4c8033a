/*
 * GeometrieSabot variant holding the single double hauteur, which reads 0.0 when unset or missing
 * from the XML.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SabotPlat")
public class SabotPlat extends GeometrieSabot {

	protected double hauteur;

	public double getHauteur() {
		return hauteur;
	}

	public void setHauteur(double value) {
		this.hauteur = value;
	}
}
