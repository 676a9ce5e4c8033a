/*
 * Electronic sweep at one fixed angle over a range of element indices, with integer ouverture and
 * pas, a wave type and a ProfondeurBE; the shared law data comes from Balayage.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BalayageElectronique")
public class BalayageElectronique extends Balayage {

	protected double angle;
	protected int premierElement;
	protected int dernierElement;
	/**
	 * ouverture and pas are ints, so fractional values cannot be stored; the setters do not check
	 * that they are positive or fit within the element range.
	 */
	protected int ouverture;
	protected int pas;
	protected EnumTypeOnde typeOnde;
	protected ProfondeurBE profondeurBE;

	public double getAngle() {
		return angle;
	}

	public void setAngle(double value) {
		this.angle = value;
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

	public int getPas() {
		return pas;
	}

	public void setPas(int value) {
		this.pas = value;
	}

	public EnumTypeOnde getTypeOnde() {
		return typeOnde;
	}

	public void setTypeOnde(EnumTypeOnde value) {
		this.typeOnde = value;
	}

	public ProfondeurBE getProfondeurBE() {
		return profondeurBE;
	}

	public void setProfondeurBE(ProfondeurBE value) {
		this.profondeurBE = value;
	}
}
