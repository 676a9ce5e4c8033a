/*
 * Adds nbElements, pitch, espaceInter and largeur to DecMulti, bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecMultiLineaire")
public class DecMultiLineaire extends DecMulti {

	protected int nbElements;
	/**
	 * pitch and espaceInter are stored independently. Nothing here derives one from the other or
	 * checks them against largeur.
	 */
	protected double pitch;
	protected double espaceInter;
	protected double largeur;

	public int getNbElements() {
		return nbElements;
	}

	public void setNbElements(int value) {
		this.nbElements = value;
	}

	public double getPitch() {
		return pitch;
	}

	public void setPitch(double value) {
		this.pitch = value;
	}

	public double getEspaceInter() {
		return espaceInter;
	}

	public void setEspaceInter(double value) {
		this.espaceInter = value;
	}

	public double getLargeur() {
		return largeur;
	}

	public void setLargeur(double value) {
		this.largeur = value;
	}
}
