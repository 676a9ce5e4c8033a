// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): node holding the true-scan (true
// geometry) display option.
package fr.pelnenia.visudck.us.ibst.data;

import fr.pelnenia.xtools.dn.IDataNode;

public interface ITrueScanOptionNode extends IDataNode {
}
