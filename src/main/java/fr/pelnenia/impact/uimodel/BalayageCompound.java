/*
 * Compound sweep holding an angle range (angleDebut to angleFin), a range of element indices
 * (premierElement to dernierElement), an integer ouverture, a resolution, a wave type and a
 * Focalisation. Law data and lists come from Balayage.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BalayageCompound")
public class BalayageCompound extends Balayage {

	/**
	 * Nothing checks the order of the angles or of the element indices, so angleDebut above
	 * angleFin, or premierElement above dernierElement, is stored as given.
	 */
	protected double angleDebut;
	protected double angleFin;
	protected int premierElement;
	protected int dernierElement;
	protected int ouverture;
	protected double resolution;
	protected EnumTypeOnde typeOnde;
	protected Focalisation focalisation;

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

	public int getPremierElement() {
		return premierElement;
	}

	public void setPremierElement(int value) {
		this.premierElement = value;
	}

	public int getDernierElement() {
		return dernierElement;
	}

	public void setDernierElement(int value) {
		this.dernierElement = value;
	}

	public int getOuverture() {
		return ouverture;
	}

	public void setOuverture(int value) {
		this.ouverture = value;
	}

	public double getResolution() {
		return resolution;
	}

	public void setResolution(double value) {
		this.resolution = value;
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
}
