// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn.intg): a node holding an integer.
package fr.pelnenia.xtools.dn.intg;

import fr.pelnenia.xtools.dn.IValueNode;

public interface IIntegerNode extends IValueNode<Integer> {
}
