// Stand-in for the CIVA specimen model (fr.pelnenia.piece): plain data, curved (circumferential) weld geometry.
package fr.pelnenia.piece.piecemodels;


public class GeometrieCourbe {
	public GeometrieCourbe() {
	}
}
