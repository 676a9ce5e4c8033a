/*
 * Holds four double settings for a segment: a detection threshold, a characterization threshold,
 * tempo and a reference amplitude percentage, all 0.0 until set.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SegmentConsign")
public class SegmentConsign extends Pojo {

	/**
	 * The two thresholds are stored independently; no check keeps detectionThreshold below or
	 * above characterizationThreshold.
	 */
	protected double detectionThreshold;
	protected double characterizationThreshold;
	protected double tempo;
	/**
	 * ampRefPct is stored as given with no clamp to 0–100, so values such as 150 or -5 stay as
	 * written.
	 */
	protected double ampRefPct;

	public double getDetectionThreshold() {
		return detectionThreshold;
	}

	public void setDetectionThreshold(double value) {
		this.detectionThreshold = value;
	}

	public double getCharacterizationThreshold() {
		return characterizationThreshold;
	}

	public void setCharacterizationThreshold(double value) {
		this.characterizationThreshold = value;
	}

	public double getTempo() {
		return tempo;
	}

	public void setTempo(double value) {
		this.tempo = value;
	}

	public double getAmpRefPct() {
		return ampRefPct;
	}

	public void setAmpRefPct(double value) {
		this.ampRefPct = value;
	}
}
