// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node holding one range per quantity.
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.IDataNode;

public interface IDoubleRangeSetNode extends IDataNode {
}
