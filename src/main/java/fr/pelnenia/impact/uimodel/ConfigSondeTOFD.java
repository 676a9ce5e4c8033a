/*
 * Adds one double, pcs, to ConfigurationSonde. This field is separate from the pcs field held by
 * CalibrationTofdConv.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigSondeTOFD")
public class ConfigSondeTOFD extends ConfigurationSonde {

	protected double pcs;

	public double getPcs() {
		return pcs;
	}

	public void setPcs(double value) {
		this.pcs = value;
	}
}
