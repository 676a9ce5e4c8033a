/*
 * Describes a sensitivity map. An FtpInfo record, the map resolution, the reflector type and the
 * reflector orientation are saved to XML. Two runtime objects, seeData and seeBB, stay in memory
 * only.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SensitivityMap")
public class SensitivityMap extends Pojo {

	protected FtpInfo seeInfo;
	@XmlTransient
	protected Object seeData;
	@XmlTransient
	protected Object seeBB;
	protected EnumMapResolution mapResolution;
	protected EnumReflectorType reflectorType;
	/**
	 * reflectorOrientation defaults to 0.0 when absent, and the class applies no range or unit to
	 * it.
	 */
	protected double reflectorOrientation;

	public FtpInfo getSeeInfo() {
		return seeInfo;
	}

	public void setSeeInfo(FtpInfo value) {
		this.seeInfo = value;
	}

	public Object getSeeData() {
		return seeData;
	}

	public void setSeeData(Object value) {
		this.seeData = value;
	}

	public Object getSeeBB() {
		return seeBB;
	}

	public void setSeeBB(Object value) {
		this.seeBB = value;
	}

	public EnumMapResolution getMapResolution() {
		return mapResolution;
	}

	public void setMapResolution(EnumMapResolution value) {
		this.mapResolution = value;
	}

	public EnumReflectorType getReflectorType() {
		return reflectorType;
	}

	public void setReflectorType(EnumReflectorType value) {
		this.reflectorType = value;
	}

	public double getReflectorOrientation() {
		return reflectorOrientation;
	}

	public void setReflectorOrientation(double value) {
		this.reflectorOrientation = value;
	}
}
