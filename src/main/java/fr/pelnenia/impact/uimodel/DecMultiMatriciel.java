/*
 * Adds a count, a pitch and an espaceInter for each of two directions, longueur and largeur, to
 * DecMulti, bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DecMultiMatriciel")
public class DecMultiMatriciel extends DecMulti {

	/**
	 * Each direction keeps its own three values. Nothing here links the longueur set to the
	 * largeur set or stores a total element count.
	 */
	protected int nbEltLongueur;
	protected double pitchLongueur;
	protected double espaceInterLongueur;
	/**
	 * Reads 0 when absent, the same as nbEltLongueur.
	 */
	protected int nbEltLargeur;
	protected double pitchLargeur;
	protected double espaceInterLargeur;

	public int getNbEltLongueur() {
		return nbEltLongueur;
	}

	public void setNbEltLongueur(int value) {
		this.nbEltLongueur = value;
	}

	public double getPitchLongueur() {
		return pitchLongueur;
	}

	public void setPitchLongueur(double value) {
		this.pitchLongueur = value;
	}

	public double getEspaceInterLongueur() {
		return espaceInterLongueur;
	}

	public void setEspaceInterLongueur(double value) {
		this.espaceInterLongueur = value;
	}

	public int getNbEltLargeur() {
		return nbEltLargeur;
	}

	public void setNbEltLargeur(int value) {
		this.nbEltLargeur = value;
	}

	public double getPitchLargeur() {
		return pitchLargeur;
	}

	public void setPitchLargeur(double value) {
		this.pitchLargeur = value;
	}

	public double getEspaceInterLargeur() {
		return espaceInterLargeur;
	}

	public void setEspaceInterLargeur(double value) {
		this.espaceInterLargeur = value;
	}
}
