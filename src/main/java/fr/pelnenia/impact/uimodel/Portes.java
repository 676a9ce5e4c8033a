/*
 * Groups a list of Porte entries with a separate porteSynchro. It also holds two boolean flags, a
 * Gain, the depart and profondeur doubles, and a step state, all bound to XML by field.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Portes")
public class Portes extends Pojo {

	protected List<Porte> porte;
	protected Porte porteSynchro;
	protected boolean linearize;
	protected boolean enregistrementPorteNum;
	protected Gain gain;
	protected double depart;
	protected double profondeur;
	protected EnumEtatEtape etat;

	/**
	 * Creates the list lazily and returns the live instance. There is no setter, so callers add
	 * and remove entries on the returned list.
	 */
	public List<Porte> getPorte() {
		if (porte == null) {
			porte = new ArrayList<Porte>();
		}
		return this.porte;
	}

	public Porte getPorteSynchro() {
		return porteSynchro;
	}

	public void setPorteSynchro(Porte value) {
		this.porteSynchro = value;
	}

	public boolean isLinearize() {
		return linearize;
	}

	public void setLinearize(boolean value) {
		this.linearize = value;
	}

	public boolean isEnregistrementPorteNum() {
		return enregistrementPorteNum;
	}

	public void setEnregistrementPorteNum(boolean value) {
		this.enregistrementPorteNum = value;
	}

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

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}
}
