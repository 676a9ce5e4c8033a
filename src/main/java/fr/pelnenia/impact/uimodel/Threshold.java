/*
 * Holds a threshold as a level plus an EnumThresholdType. JAXB uses field access, so it reads and
 * writes the two fields directly. A new instance has level 0.0 and type null, and the setters
 * accept any value.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Threshold")
public class Threshold extends Pojo {

	protected double level;
	protected EnumThresholdType type;

	public double getLevel() {
		return level;
	}

	public void setLevel(double value) {
		this.level = value;
	}

	public EnumThresholdType getType() {
		return type;
	}

	public void setType(EnumThresholdType value) {
		this.type = value;
	}
}
