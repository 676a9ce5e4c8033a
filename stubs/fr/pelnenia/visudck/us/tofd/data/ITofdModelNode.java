// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): node holding the TOFD model of a source.
package fr.pelnenia.visudck.us.tofd.data;

import fr.pelnenia.xtools.dn.IDataNode;

public interface ITofdModelNode extends IDataNode {
}
