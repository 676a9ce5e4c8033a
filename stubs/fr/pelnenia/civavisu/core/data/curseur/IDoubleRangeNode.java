// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node holding a range of values
// (bounds and current interval).
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.IDataNode;

public interface IDoubleRangeNode extends IDataNode {
}
