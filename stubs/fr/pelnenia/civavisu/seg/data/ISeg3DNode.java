// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node holding the 3D segmentation of a source.
package fr.pelnenia.civavisu.seg.data;

import fr.pelnenia.xtools.dn.IDataNode;

public interface ISeg3DNode extends IDataNode {
}
