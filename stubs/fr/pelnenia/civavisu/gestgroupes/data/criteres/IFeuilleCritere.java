// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a leaf of the group criteria tree
// (one criterion).
package fr.pelnenia.civavisu.gestgroupes.data.criteres;

public interface IFeuilleCritere extends INoeudCritere {
}
