// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node giving a pseudo-sequence (the
// shots along one axis of a source at the other cursors).
package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.xtools.dn.IDataNode;

public interface IPseudoSequenceNode extends IDataNode {
}
