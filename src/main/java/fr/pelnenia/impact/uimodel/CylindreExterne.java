/*
 * Geometrie holding an outer radius, a length and an EnumOrientation, bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CylindreExterne")
public class CylindreExterne extends Geometrie {

	/**
	 * These doubles are stored as given, with no check that they are positive. Both read 0.0 when
	 * absent.
	 */
	protected double rayonExterne;
	protected double longueur;
	/**
	 * Null unless set, and then left out of the marshalled XML.
	 */
	protected EnumOrientation orientation;

	public double getRayonExterne() {
		return rayonExterne;
	}

	public void setRayonExterne(double value) {
		this.rayonExterne = value;
	}

	public double getLongueur() {
		return longueur;
	}

	public void setLongueur(double value) {
		this.longueur = value;
	}

	public EnumOrientation getOrientation() {
		return orientation;
	}

	public void setOrientation(EnumOrientation value) {
		this.orientation = value;
	}
}
