// Stand-in for the CIVA specimen model (fr.pelnenia.piece): plain data, the specimen.
package fr.pelnenia.piece.piecemodels;

import java.beans.PropertyVetoException;

public class Piece {
	private Plane plane;
	private Cylindre cylindre;
	private Soudure soudure;

	public Piece() {
	}

	public void setPlane(Plane plane) throws PropertyVetoException {
		this.plane = plane;
	}

	public void setCylindre(Cylindre cylindre) throws PropertyVetoException {
		this.cylindre = cylindre;
	}

	public void setSoudure(Soudure soudure) throws PropertyVetoException {
		this.soudure = soudure;
	}
}
