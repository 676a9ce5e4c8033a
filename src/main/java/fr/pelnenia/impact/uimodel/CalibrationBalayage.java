/*
 * Extends the shared CalibrationTirs settings with one Balayage. JAXB writes it by field and
 * leaves the element out while it is null.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CalibrationBalayage")
public class CalibrationBalayage extends CalibrationTirs {

	protected Balayage balayage;

	public Balayage getBalayage() {
		return balayage;
	}

	public void setBalayage(Balayage value) {
		this.balayage = value;
	}
}
