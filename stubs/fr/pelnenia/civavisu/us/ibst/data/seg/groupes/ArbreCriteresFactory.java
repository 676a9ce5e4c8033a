// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): builds the default group criteria tree.
package fr.pelnenia.civavisu.us.ibst.data.seg.groupes;

import fr.pelnenia.civavisu.gestgroupes.data.criteres.IFeuilleCritere;
import fr.pelnenia.civavisu.gestgroupes.data.criteres.INoeudCritere;

public final class ArbreCriteresFactory {

	private static final IFeuilleCritere DEFAUT = new IFeuilleCritere() {
	};

	private ArbreCriteresFactory() {
	}

	/** The default tree: a single leaf, the default criterion. */
	public static INoeudCritere getArbreCritere() {
		return DEFAUT;
	}

	public static IFeuilleCritere getFeuilleCritereDefaut() {
		return DEFAUT;
	}
}
