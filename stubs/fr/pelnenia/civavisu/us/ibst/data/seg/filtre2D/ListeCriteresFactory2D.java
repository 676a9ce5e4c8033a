// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): builds the default list of 2D segment criteria.
package fr.pelnenia.civavisu.us.ibst.data.seg.filtre2D;

import fr.pelnenia.civavisu.seg.data.criteres.IListeCriteres2D;

public final class ListeCriteresFactory2D {

	private ListeCriteresFactory2D() {
	}

	public static IListeCriteres2D getListeCritere() {
		return new IListeCriteres2D() {
		};
	}
}
