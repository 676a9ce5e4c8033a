/*
 * Focalisation subtype holding two doubles, distanceDebut and angleInclinaison, stored unchecked;
 * being listed in Focalisation's @XmlSeeAlso, it can fill a Focalisation-typed field in XML, and
 * both values read as 0 when absent.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FocalisationDistance")
public class FocalisationDistance extends Focalisation {

	protected double distanceDebut;
	protected double angleInclinaison;

	public double getDistanceDebut() {
		return distanceDebut;
	}

	public void setDistanceDebut(double value) {
		this.distanceDebut = value;
	}

	public double getAngleInclinaison() {
		return angleInclinaison;
	}

	public void setAngleInclinaison(double value) {
		this.angleInclinaison = value;
	}
}
