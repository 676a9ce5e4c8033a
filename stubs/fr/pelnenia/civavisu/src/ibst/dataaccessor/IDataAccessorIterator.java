// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): iterator over the data of a domain.
package fr.pelnenia.civavisu.src.ibst.dataaccessor;

public interface IDataAccessorIterator {
}
