/*
 * JAXB-bound holder of a calibration reference, an on flag and a Porte, read and written through
 * its fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AVG")
public class AVG extends Pojo {

	/**
	 * Written to XML as a String through Adapter7, while the field stays typed Object, so callers
	 * must expect whatever the adapter produces.
	 */
	@XmlElement(type = String.class)
	@XmlJavaTypeAdapter(Adapter7.class)
	protected Object calibrationAVGRef;
	/**
	 * False by default, including when the element is absent.
	 */
	protected boolean on;
	protected Porte porte;

	public Object getCalibrationAVGRef() {
		return calibrationAVGRef;
	}

	public void setCalibrationAVGRef(Object value) {
		this.calibrationAVGRef = value;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean value) {
		this.on = value;
	}

	public Porte getPorte() {
		return porte;
	}

	public void setPorte(Porte value) {
		this.porte = value;
	}
}
