// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the list of criteria filtering 2D segments.
package fr.pelnenia.civavisu.seg.data.criteres;

public interface IListeCriteres2D {
}
