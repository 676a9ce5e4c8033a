/*
 * MotionTrigger subtype adding one step, a double stored and returned as given, with no sign or
 * zero check.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AxisTrigger")
public class AxisTrigger extends MotionTrigger {

	protected double step;

	public double getStep() {
		return step;
	}

	public void setStep(double value) {
		this.step = value;
	}
}
