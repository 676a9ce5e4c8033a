package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Beam")
public class Beam extends Pojo {

	protected int shotId;
	protected double amplitude;
	protected double gain;

	public int getShotId() {
		return shotId;
	}

	public void setShotId(int value) {
		this.shotId = value;
	}

	/** Amplitude (%) of the echo detected on this shot. */
	public double getAmplitude() {
		return amplitude;
	}

	public void setAmplitude(double value) {
		this.amplitude = value;
	}

	/** Gain (dB) the balancing adds to this shot. */
	public double getGain() {
		return gain;
	}

	public void setGain(double value) {
		this.gain = value;
	}
}
