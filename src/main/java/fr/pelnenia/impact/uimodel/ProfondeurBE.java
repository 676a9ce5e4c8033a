/*
 * Wraps a single profondeur double bound to XML by field. It reads 0.0 when the element is
 * missing, and the setter accepts any value.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProfondeurBE")
public class ProfondeurBE extends Pojo {

	protected double profondeur;

	public double getProfondeur() {
		return profondeur;
	}

	public void setProfondeur(double value) {
		this.profondeur = value;
	}
}
