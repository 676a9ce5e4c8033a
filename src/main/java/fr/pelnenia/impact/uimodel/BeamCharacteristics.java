/*
 * One distance value, a double; Balayage keeps these in its beamCharacteristics list.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BeamCharacteristics")
public class BeamCharacteristics extends Pojo {

	protected double distance;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double value) {
		this.distance = value;
	}
}
