/*
 * JAXB-bound bean of three double settings, angleDebut, angleFin and pasAngulaire, plus an int
 * nbPlan, written field by field so XML element names follow the field names. The setters store
 * values unchecked, so nothing here keeps angleFin above angleDebut, pasAngulaire non-zero or
 * nbPlan positive; each primitive reads as 0 when its element is absent.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Desorientation")
public class Desorientation extends Pojo {

	protected double angleDebut;
	protected double angleFin;
	protected double pasAngulaire;
	protected int nbPlan;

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

	public int getNbPlan() {
		return nbPlan;
	}

	public void setNbPlan(int value) {
		this.nbPlan = value;
	}
}
