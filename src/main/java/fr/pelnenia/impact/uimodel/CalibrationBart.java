/*
 * Stands alone instead of extending CalibrationTirs. It holds three test objects, an IIR filter
 * flag, and its own depart, profondeur, prf and gain fields, all bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalibrationBart")
public class CalibrationBart extends Pojo {

	protected TestConv testConv;
	protected TestExRy testExRy;
	protected TestPA testPA;
	/**
	 * False by default, both in a new object and when the element is missing from parsed XML.
	 */
	protected boolean iirFilterOff;
	/**
	 * These share their names with fields in CalibrationTirs but are unrelated by type, so code
	 * that handles a CalibrationTirs cannot reach them.
	 */
	protected double depart;
	protected double profondeur;
	protected double prf;
	protected Gain gain;

	public TestConv getTestConv() {
		return testConv;
	}

	public void setTestConv(TestConv value) {
		this.testConv = value;
	}

	public TestExRy getTestExRy() {
		return testExRy;
	}

	public void setTestExRy(TestExRy value) {
		this.testExRy = value;
	}

	public TestPA getTestPA() {
		return testPA;
	}

	public void setTestPA(TestPA value) {
		this.testPA = value;
	}

	public boolean isIirFilterOff() {
		return iirFilterOff;
	}

	public void setIirFilterOff(boolean value) {
		this.iirFilterOff = value;
	}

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
}
