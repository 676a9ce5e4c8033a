// Stand-in for the CIVA beam computation (fr.pelnenia.champsons): the beam computation settings of a specimen.
package fr.pelnenia.champsons.champsonsextend;

import java.beans.PropertyVetoException;

import fr.pelnenia.piece.piecemodels.Piece;

public class ChampSonsEx {
	private Piece piece;

	public ChampSonsEx() {
	}

	public void setPiece(Piece piece) throws PropertyVetoException {
		this.piece = piece;
	}
}
