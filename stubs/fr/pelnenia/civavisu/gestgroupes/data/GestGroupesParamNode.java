// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the group management parameters
// (criteria tree and default criterion).
package fr.pelnenia.civavisu.gestgroupes.data;

import fr.pelnenia.civavisu.gestgroupes.data.criteres.IFeuilleCritere;
import fr.pelnenia.civavisu.gestgroupes.data.criteres.INoeudCritere;
import fr.pelnenia.xtools.dn.ADataNode;

public class GestGroupesParamNode extends ADataNode {

	private final INoeudCritere arbreCriteres;
	private final IFeuilleCritere critereDefaut;

	public GestGroupesParamNode(INoeudCritere arbreCriteres, IFeuilleCritere critereDefaut) {
		this.arbreCriteres = arbreCriteres;
		this.critereDefaut = critereDefaut;
	}
}
