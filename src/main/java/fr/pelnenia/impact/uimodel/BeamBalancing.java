/*
 * Beam-balancing settings: a mode, depart and profondeur values, a prf, a Porte gate, a Gain and a
 * list of Beam entries. Each Beam holds a shot id, an amplitude and a gain.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BeamBalancing")
public class BeamBalancing extends Pojo {

	protected EnumBeamBalancingMode mode;
	protected double depart;
	protected double profondeur;
	protected double prf;
	protected Porte gate;
	protected Gain gain;
	/**
	 * A lazily created list with no setter; under FIELD access each Beam is written as a repeated
	 * element named beam.
	 */
	protected List<Beam> beam;

	public EnumBeamBalancingMode getMode() {
		return mode;
	}

	public void setMode(EnumBeamBalancingMode value) {
		this.mode = value;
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

	public Porte getGate() {
		return gate;
	}

	public void setGate(Porte value) {
		this.gate = value;
	}

	public Gain getGain() {
		return gain;
	}

	public void setGain(Gain value) {
		this.gain = value;
	}

	public List<Beam> getBeam() {
		if (beam == null) {
			beam = new ArrayList<Beam>();
		}
		return this.beam;
	}
}
