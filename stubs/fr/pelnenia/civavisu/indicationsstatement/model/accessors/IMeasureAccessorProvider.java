// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): gives the measure accessors used by
// the indication statements.
package fr.pelnenia.civavisu.indicationsstatement.model.accessors;

public interface IMeasureAccessorProvider {
}
