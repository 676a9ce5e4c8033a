/*
 * Geometrie subtype with two doubles, longueur and largeur, bound to XML by field. Both read 0.0
 * when the element is missing, and the setters store any value, including negatives or NaN.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Parallelepipede")
public class Parallelepipede extends Geometrie {

	protected double longueur;
	protected double largeur;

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
}
