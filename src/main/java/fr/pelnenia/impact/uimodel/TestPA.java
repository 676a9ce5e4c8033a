/*
 * Gathers one TestPA setup: a test type, an emission offset, a Transducer, a Porte, and scan types
 * for the top and bottom views.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TestPA")
public class TestPA extends Pojo {

	protected EnumTypeTest typeTest;
	/**
	 * emissionOffset is a primitive double, so an absent value reads back as 0.0; the setter
	 * stores any value, negative included.
	 */
	protected double emissionOffset;
	protected Transducer transducer;
	protected Porte porte;
	/**
	 * topView and bottomView are independent; both may hold the same EnumScanType, or be null.
	 */
	protected EnumScanType topView;
	protected EnumScanType bottomView;

	public EnumTypeTest getTypeTest() {
		return typeTest;
	}

	public void setTypeTest(EnumTypeTest value) {
		this.typeTest = value;
	}

	/** Emission delay offset (ns). */
	public double getEmissionOffset() {
		return emissionOffset;
	}

	public void setEmissionOffset(double value) {
		this.emissionOffset = value;
	}

	public Transducer getTransducer() {
		return transducer;
	}

	public void setTransducer(Transducer value) {
		this.transducer = value;
	}

	public Porte getPorte() {
		return porte;
	}

	public void setPorte(Porte value) {
		this.porte = value;
	}

	public EnumScanType getTopView() {
		return topView;
	}

	public void setTopView(EnumScanType value) {
		this.topView = value;
	}

	public EnumScanType getBottomView() {
		return bottomView;
	}

	public void setBottomView(EnumScanType value) {
		this.bottomView = value;
	}
}
