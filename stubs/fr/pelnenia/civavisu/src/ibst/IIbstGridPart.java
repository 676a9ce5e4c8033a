// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): the acquisition grid part of an ultrasound source.
package fr.pelnenia.civavisu.src.ibst;

public interface IIbstGridPart {
}
