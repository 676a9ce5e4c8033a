/*
 * Abstract base for the geometry types named in XmlSeeAlso, which puts those subclasses in the
 * JAXB context so that a concrete subtype can be bound wherever a Geometrie is declared.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Geometrie")
@XmlSeeAlso({Parallelepipede.class, CylindreExterne.class, Nozzle.class, PieceTeeWeld.class, Cao2D5.class})
public abstract class Geometrie extends Pojo {

	// Shared by every subclass. It defaults to 0.0 when it is not set or not present in the XML.
	protected double epaisseur;

	public double getEpaisseur() {
		return epaisseur;
	}

	public void setEpaisseur(double value) {
		this.epaisseur = value;
	}
}
