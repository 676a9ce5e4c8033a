/*
 * Settings and results of a grid verification: a Gain, several scalar parameters, two enum choices
 * and a list of GridVerificationMeasure. Each measure holds rows of amplitudes, giving a nested
 * measure, row, amplitude structure that JAXB binds from the fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GridVerification")
public class GridVerification extends Pojo {

	/**
	 * May be null until it is set. Unlike the measures list, it is never created on demand.
	 */
	protected Gain gain;
	protected double depart;
	protected double profondeur;
	protected double prf;
	/**
	 * Mode and direction are enum references that stay null when unset, so callers must handle
	 * null before they switch on them.
	 */
	protected EnumAutoManualMode mode;
	protected EnumIncrementDirection direction;
	protected double tolerance;
	protected double areaOffset;
	/**
	 * This is a separate int from measures. Nothing in this class keeps it equal to
	 * getMeasures().size(), so a caller that changes one must update the other itself.
	 */
	protected int nbIncrement;
	protected List<GridVerificationMeasure> measures;

	public Gain getGain() {
		return gain;
	}

	public void setGain(Gain value) {
		this.gain = value;
	}

	public double getDepart() {
		return depart;
	}

	public void setDepart(double value) {
		this.depart = value;
	}

	public double getProfondeur() {
		return profondeur;
	}

	public void setProfondeur(double value) {
		this.profondeur = value;
	}

	public double getPrf() {
		return prf;
	}

	public void setPrf(double value) {
		this.prf = value;
	}

	public EnumAutoManualMode getMode() {
		return mode;
	}

	public void setMode(EnumAutoManualMode value) {
		this.mode = value;
	}

	public EnumIncrementDirection getDirection() {
		return direction;
	}

	public void setDirection(EnumIncrementDirection value) {
		this.direction = value;
	}

	public double getTolerance() {
		return tolerance;
	}

	public void setTolerance(double value) {
		this.tolerance = value;
	}

	public double getAreaOffset() {
		return areaOffset;
	}

	public void setAreaOffset(double value) {
		this.areaOffset = value;
	}

	public int getNbIncrement() {
		return nbIncrement;
	}

	public void setNbIncrement(int value) {
		this.nbIncrement = value;
	}

	/**
	 * No setter exists. The list is created empty on first access, and measures are added to or
	 * removed from that same returned instance.
	 */
	public List<GridVerificationMeasure> getMeasures() {
		if (measures == null) {
			measures = new ArrayList<GridVerificationMeasure>();
		}
		return this.measures;
	}
}
