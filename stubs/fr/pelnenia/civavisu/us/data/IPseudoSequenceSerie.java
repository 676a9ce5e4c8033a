// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a series of pseudo-sequences.
package fr.pelnenia.civavisu.us.data;

public interface IPseudoSequenceSerie {
}
