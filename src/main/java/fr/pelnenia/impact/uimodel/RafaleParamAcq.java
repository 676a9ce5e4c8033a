/*
 * Groups the depart, profondeur and prf doubles, a Gain, an integer factorCompression and two enum
 * modes, all bound to XML by field. Primitives read 0 or 0.0 when missing, references read null,
 * and the setters check no ranges.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RafaleParamAcq")
public class RafaleParamAcq extends Pojo {

	protected double depart;
	protected double profondeur;
	protected double prf;
	protected Gain gain;
	protected int factorCompression;
	protected EnumCompressionMode compressionMode;
	protected EnumAutoManualMode prfCalculationMode;

	public double getDepart() {
		return depart;
	}

	public void setDepart(double value) {
		this.depart = value;
	}

	public double getProfondeur() {
		return profondeur;
	}

	public void setProfondeur(double value) {
		this.profondeur = value;
	}

	public double getPrf() {
		return prf;
	}

	public void setPrf(double value) {
		this.prf = value;
	}

	public Gain getGain() {
		return gain;
	}

	public void setGain(Gain value) {
		this.gain = value;
	}

	public int getFactorCompression() {
		return factorCompression;
	}

	public void setFactorCompression(int value) {
		this.factorCompression = value;
	}

	public EnumCompressionMode getCompressionMode() {
		return compressionMode;
	}

	public void setCompressionMode(EnumCompressionMode value) {
		this.compressionMode = value;
	}

	public EnumAutoManualMode getPrfCalculationMode() {
		return prfCalculationMode;
	}

	public void setPrfCalculationMode(EnumAutoManualMode value) {
		this.prfCalculationMode = value;
	}

	/**
	 * Builds a new instance of the runtime class through PojoCopier. Primitives and enums carry
	 * over by value. Gain is copied in depth only if it extends Pojo; otherwise the same object is
	 * shared.
	 */
	public RafaleParamAcq deepClone() {
		return PojoCopier.deepClone(this);
	}
}
