/*
 * A trajectory axis given by a duration and a step, with no unit field, unlike the encoded and
 * increment axes. Both values default to 0.0 and are stored without checks.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrajectoryTimeAxis")
public class TrajectoryTimeAxis extends TrajectoryAxis {

	protected double duration;
	protected double step;

	public double getDuration() {
		return duration;
	}

	public void setDuration(double value) {
		this.duration = value;
	}

	public double getStep() {
		return step;
	}

	public void setStep(double value) {
		this.step = value;
	}
}
