/*
 * Collects a Piece, Transducers, a Codeur and a CalibrationTemps with a step state, each bound to
 * XML by field and null until set.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PrepVerif")
public class PrepVerif extends Pojo {

	protected Piece piece;
	protected Transducers transducers;
	protected Codeur codeur;
	protected CalibrationTemps calibTemps;
	protected EnumEtatEtape etat;

	public Piece getPiece() {
		return piece;
	}

	public void setPiece(Piece value) {
		this.piece = value;
	}

	public Transducers getTransducers() {
		return transducers;
	}

	public void setTransducers(Transducers value) {
		this.transducers = value;
	}

	public Codeur getCodeur() {
		return codeur;
	}

	public void setCodeur(Codeur value) {
		this.codeur = value;
	}

	public CalibrationTemps getCalibTemps() {
		return calibTemps;
	}

	public void setCalibTemps(CalibrationTemps value) {
		this.calibTemps = value;
	}

	public EnumEtatEtape getEtat() {
		return etat;
	}

	public void setEtat(EnumEtatEtape value) {
		this.etat = value;
	}
}
