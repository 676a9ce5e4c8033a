/*
 * Holds a WedgeTRL as its angleToit and ecartement plus a numbering mode (EnumNumberingDual). JAXB
 * binds the fields directly, and they start at 0.0, 0.0 and null.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WedgeTRL")
public class WedgeTRL extends Pojo {

	protected double angleToit;
	protected double ecartement;
	protected EnumNumberingDual numberingMode;

	public double getAngleToit() {
		return angleToit;
	}

	public void setAngleToit(double value) {
		this.angleToit = value;
	}

	public double getEcartement() {
		return ecartement;
	}

	public void setEcartement(double value) {
		this.ecartement = value;
	}

	public EnumNumberingDual getNumberingMode() {
		return numberingMode;
	}

	public void setNumberingMode(EnumNumberingDual value) {
		this.numberingMode = value;
	}
}
