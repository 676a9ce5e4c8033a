/*
 * Abstract base for the two sabot types in XmlSeeAlso, which JAXB needs in order to bind either
 * one where a GeometrieSabot is declared. It holds a speed, two dimensions and a WedgeTRL.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GeometrieSabot")
@XmlSeeAlso({SabotPlat.class, SabotIncline.class})
public abstract class GeometrieSabot extends Pojo {

	// Starts at 2330 instead of 0. JAXB keeps that initial value when the XML has no vitesse
	// element, because unmarshalling runs the initializers and then sets only the fields it finds.
	protected double vitesse = 2330;
	protected double longueur;
	protected double largeur;
	// May be null. Only its reference is stored.
	protected WedgeTRL trl;

	public double getVitesse() {
		return vitesse;
	}

	public void setVitesse(double value) {
		this.vitesse = value;
	}

	public double getLongueur() {
		return longueur;
	}

	public void setLongueur(double value) {
		this.longueur = value;
	}

	public double getLargeur() {
		return largeur;
	}

	public void setLargeur(double value) {
		this.largeur = value;
	}

	public WedgeTRL getTrl() {
		return trl;
	}

	public void setTrl(WedgeTRL value) {
		this.trl = value;
	}
}
