/*
 * Root element materiau: a named material with an image id, a creation date and version, two wave
 * speeds and a density. deepClone returns a copy made by PojoCopier, already typed as Materiau.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "materiau")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Materiau")
public class Materiau extends Pojo {

	protected String idNom;
	protected String idImage;
	protected DateTimeInfo creationDate;
	protected InfoVersion creationVersion;
	/**
	 * When JAXB reads a document that lacks this element, the field keeps its initializer value.
	 * New instances therefore start with 5900 here and 3230 in vitesseOndeT.
	 */
	protected double vitesseOndeL = 5900;
	protected double vitesseOndeT = 3230;
	/**
	 * This field has no initializer, unlike the two wave speeds, so density is 0.0 until it is set
	 * or read from XML.
	 */
	protected double densite;

	public String getIdNom() {
		return idNom;
	}

	public void setIdNom(String value) {
		this.idNom = value;
	}

	public String getIdImage() {
		return idImage;
	}

	public void setIdImage(String value) {
		this.idImage = value;
	}

	public DateTimeInfo getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(DateTimeInfo value) {
		this.creationDate = value;
	}

	public InfoVersion getCreationVersion() {
		return creationVersion;
	}

	public void setCreationVersion(InfoVersion value) {
		this.creationVersion = value;
	}

	public double getVitesseOndeL() {
		return vitesseOndeL;
	}

	public void setVitesseOndeL(double value) {
		this.vitesseOndeL = value;
	}

	public double getVitesseOndeT() {
		return vitesseOndeT;
	}

	public void setVitesseOndeT(double value) {
		this.vitesseOndeT = value;
	}

	public double getDensite() {
		return densite;
	}

	public void setDensite(double value) {
		this.densite = value;
	}

	/**
	 * The copying itself is left to PojoCopier. This wrapper only gives callers a Materiau result
	 * without a cast.
	 */
	public Materiau deepClone() {
		return PojoCopier.deepClone(this);
	}
}
