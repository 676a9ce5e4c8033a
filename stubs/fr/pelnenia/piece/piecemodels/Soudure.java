// Stand-in for the CIVA specimen model (fr.pelnenia.piece): plain data, weld.
package fr.pelnenia.piece.piecemodels;

import java.beans.PropertyVetoException;

public class Soudure {
	private SoudureBAB soudureBAB;

	public Soudure() {
	}

	public void setSoudureBAB(SoudureBAB soudureBAB) throws PropertyVetoException {
		this.soudureBAB = soudureBAB;
	}
}
