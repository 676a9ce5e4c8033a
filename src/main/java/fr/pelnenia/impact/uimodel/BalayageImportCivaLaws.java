/*
 * Sweep defined by a file path, the counts nbSequence and nbTir, and a wave type, on top of
 * everything Balayage holds.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BalayageImportCivaLaws")
public class BalayageImportCivaLaws extends Balayage {

	/**
	 * Stored as a plain string with no check that the path exists; it is separate from the
	 * binary-file names the adapters write for the fields inherited from Balayage.
	 */
	protected String pathfile;
	protected int nbSequence;
	protected int nbTir;
	protected EnumTypeOnde typeOnde;

	public String getPathfile() {
		return pathfile;
	}

	public void setPathfile(String value) {
		this.pathfile = value;
	}

	public int getNbSequence() {
		return nbSequence;
	}

	public void setNbSequence(int value) {
		this.nbSequence = value;
	}

	public int getNbTir() {
		return nbTir;
	}

	public void setNbTir(int value) {
		this.nbTir = value;
	}

	public EnumTypeOnde getTypeOnde() {
		return typeOnde;
	}

	public void setTypeOnde(EnumTypeOnde value) {
		this.typeOnde = value;
	}
}
