// Stand-in for the CIVA specimen model (fr.pelnenia.piece): plain data, cylindrical specimen.
package fr.pelnenia.piece.piecemodels;

import java.beans.PropertyVetoException;

public class Cylindre {
	private float rayon;
	private float epaisseur;

	public Cylindre() {
	}

	public void setRayon(float rayon) throws PropertyVetoException {
		this.rayon = rayon;
	}

	public void setEpaisseur(float epaisseur) throws PropertyVetoException {
		this.epaisseur = epaisseur;
	}
}
