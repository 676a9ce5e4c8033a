// Stand-in for the CIVA specimen model (fr.pelnenia.piece): plain data, plane specimen.
package fr.pelnenia.piece.piecemodels;

import java.beans.PropertyVetoException;

public class Plane {
	private float epaisseur;

	public Plane() {
	}

	public void setEpaisseur(float epaisseur) throws PropertyVetoException {
		this.epaisseur = epaisseur;
	}
}
