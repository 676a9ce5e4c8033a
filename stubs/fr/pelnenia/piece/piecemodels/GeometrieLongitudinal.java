// Stand-in for the CIVA specimen model (fr.pelnenia.piece): plain data, longitudinal weld geometry.
package fr.pelnenia.piece.piecemodels;


public class GeometrieLongitudinal {
	public GeometrieLongitudinal() {
	}
}
