// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a subset (sub-grid) of an ultrasound source.
package fr.pelnenia.civavisu.us.ibst.util;

public interface IIbstSubset {
}
