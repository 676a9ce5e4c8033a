// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): node holding the displayed segmentation groups.
package fr.pelnenia.civavisu.seg.data;

import fr.pelnenia.xtools.dn.IDataNode;

public interface IGroupesNode extends IDataNode {
}
