// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a node of the criteria tree that
// sorts segmentation results into groups.
package fr.pelnenia.civavisu.gestgroupes.data.criteres;

public interface INoeudCritere {
}
