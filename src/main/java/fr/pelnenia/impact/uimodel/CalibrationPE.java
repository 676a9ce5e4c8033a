/*
 * Adds beam characteristics and a trajetsNominal value to the CalibrationTirs settings, marshalled
 * by field.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalibrationPE")
public class CalibrationPE extends CalibrationTirs {

	protected BeamCharacteristics beamCharacteristics;
	/**
	 * The field is typed Object in Java but declared as a String element in XML. Adapter4 converts
	 * between the two forms on marshal and unmarshal.
	 */
	@XmlElement(type = String.class)
	@XmlJavaTypeAdapter(Adapter4.class)
	protected Object trajetsNominal;

	public BeamCharacteristics getBeamCharacteristics() {
		return beamCharacteristics;
	}

	public void setBeamCharacteristics(BeamCharacteristics value) {
		this.beamCharacteristics = value;
	}

	public Object getTrajetsNominal() {
		return trajetsNominal;
	}

	public void setTrajetsNominal(Object value) {
		this.trajetsNominal = value;
	}
}
