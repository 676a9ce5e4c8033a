/*
 * Adds a single step value to MotionTrigger. JAXB binds that field directly through field access,
 * and a new instance starts with a trigger step of 0.0.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeTrigger")
public class TimeTrigger extends MotionTrigger {

	protected double triggerStep;

	public double getTriggerStep() {
		return triggerStep;
	}

	public void setTriggerStep(double value) {
		this.triggerStep = value;
	}
}
