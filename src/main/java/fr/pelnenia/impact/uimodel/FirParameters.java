/*
 * JAXB bean of an EnumFirFilterType and two frequency bounds. Setters store values unchecked, so
 * nothing here keeps frequenceMin below frequenceMax or ties which bounds matter to the chosen
 * type; absent bounds read as 0 and an absent type as null.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FirParameters")
public class FirParameters extends Pojo {

	protected EnumFirFilterType type;
	protected double frequenceMin;
	protected double frequenceMax;

	public EnumFirFilterType getType() {
		return type;
	}

	public void setType(EnumFirFilterType value) {
		this.type = value;
	}

	public double getFrequenceMin() {
		return frequenceMin;
	}

	public void setFrequenceMin(double value) {
		this.frequenceMin = value;
	}

	public double getFrequenceMax() {
		return frequenceMax;
	}

	public void setFrequenceMax(double value) {
		this.frequenceMax = value;
	}
}
