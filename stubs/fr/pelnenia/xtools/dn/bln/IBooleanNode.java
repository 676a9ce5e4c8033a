// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn.bln): a node holding a boolean.
package fr.pelnenia.xtools.dn.bln;

import fr.pelnenia.xtools.dn.IValueNode;

public interface IBooleanNode extends IValueNode<Boolean> {
}
