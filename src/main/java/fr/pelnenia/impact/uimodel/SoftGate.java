/*
 * Describes one gate tied to a salvo by salvoId and numbered by gateId. It holds a Range, a
 * Threshold, detection and synchronisation modes, an int colour and a FloatingGate. deepEquals
 * compares two gates by delegating to PojoCopier.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SoftGate")
public class SoftGate extends Pojo {

	/**
	 * salvoId and gateId are plain ints defaulting to 0. SoftGateMap keeps gates in a plain list,
	 * so nothing prevents two gates with the same pair.
	 */
	protected int salvoId;
	protected int gateId;
	protected Range range;
	protected Threshold threshold;
	protected EnumModeDetection detection;
	protected EnumTypeSynchronisation synchronisation;
	/**
	 * The colour is held as one int that the class neither splits nor checks.
	 */
	protected int color;
	protected FloatingGate floatingGate;

	public int getSalvoId() {
		return salvoId;
	}

	public void setSalvoId(int value) {
		this.salvoId = value;
	}

	public int getGateId() {
		return gateId;
	}

	public void setGateId(int value) {
		this.gateId = value;
	}

	public Range getRange() {
		return range;
	}

	public void setRange(Range value) {
		this.range = value;
	}

	public Threshold getThreshold() {
		return threshold;
	}

	public void setThreshold(Threshold value) {
		this.threshold = value;
	}

	public EnumModeDetection getDetection() {
		return detection;
	}

	public void setDetection(EnumModeDetection value) {
		this.detection = value;
	}

	public EnumTypeSynchronisation getSynchronisation() {
		return synchronisation;
	}

	public void setSynchronisation(EnumTypeSynchronisation value) {
		this.synchronisation = value;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int value) {
		this.color = value;
	}

	public FloatingGate getFloatingGate() {
		return floatingGate;
	}

	public void setFloatingGate(FloatingGate value) {
		this.floatingGate = value;
	}

	/**
	 * The comparison is left entirely to PojoCopier.deepEquals, with this gate passed first and
	 * other second; how a null other is handled is up to that method.
	 */
	public boolean deepEquals(SoftGate other) {
		return PojoCopier.deepEquals(this, other);
	}
}
