/*
 * Sectorial sweep holding an angle range with a pasAngulaire step, a wave type, a Focalisation, a
 * Desorientation, an Aperture and a SectorialSweep, on top of the shared data in Balayage.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BalayageSectoriel")
public class BalayageSectoriel extends Balayage {

	protected double angleDebut;
	protected double angleFin;
	/**
	 * Stored as given; nothing here checks that the step is nonzero or positive, or that it fits
	 * within the range from angleDebut to angleFin.
	 */
	protected double pasAngulaire;
	protected EnumTypeOnde typeOnde;
	protected Focalisation focalisation;
	protected Desorientation desorientation;
	protected Aperture aperture;
	protected SectorialSweep sectorialSweep;

	public double getAngleDebut() {
		return angleDebut;
	}

	public void setAngleDebut(double value) {
		this.angleDebut = value;
	}

	public double getAngleFin() {
		return angleFin;
	}

	public void setAngleFin(double value) {
		this.angleFin = value;
	}

	public double getPasAngulaire() {
		return pasAngulaire;
	}

	public void setPasAngulaire(double value) {
		this.pasAngulaire = value;
	}

	public EnumTypeOnde getTypeOnde() {
		return typeOnde;
	}

	public void setTypeOnde(EnumTypeOnde value) {
		this.typeOnde = value;
	}

	public Focalisation getFocalisation() {
		return focalisation;
	}

	public void setFocalisation(Focalisation value) {
		this.focalisation = value;
	}

	public Desorientation getDesorientation() {
		return desorientation;
	}

	public void setDesorientation(Desorientation value) {
		this.desorientation = value;
	}

	public Aperture getAperture() {
		return aperture;
	}

	public void setAperture(Aperture value) {
		this.aperture = value;
	}

	public SectorialSweep getSectorialSweep() {
		return sectorialSweep;
	}

	public void setSectorialSweep(SectorialSweep value) {
		this.sectorialSweep = value;
	}
}
