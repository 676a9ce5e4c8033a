/*
 * Adds one double, angleToit, to ConfigurationSonde. It is stored as given, with no unit or range
 * check.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigSondeTRL")
public class ConfigSondeTRL extends ConfigurationSonde {

	protected double angleToit;

	public double getAngleToit() {
		return angleToit;
	}

	public void setAngleToit(double value) {
		this.angleToit = value;
	}
}
