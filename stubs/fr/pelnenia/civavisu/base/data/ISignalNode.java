// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node giving the signal (A-scan) at
// the current cursors.
package fr.pelnenia.civavisu.base.data;

import fr.pelnenia.xtools.dn.IDataNode;

public interface ISignalNode extends IDataNode {
}
