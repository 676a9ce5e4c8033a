/*
 * Probe configuration that adds one double, ecartement, to ConfigurationSonde. It reads 0.0 when
 * absent from parsed XML.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigSondePitchCatch")
public class ConfigSondePitchCatch extends ConfigurationSonde {

	protected double ecartement;

	public double getEcartement() {
		return ecartement;
	}

	public void setEcartement(double value) {
		this.ecartement = value;
	}
}
