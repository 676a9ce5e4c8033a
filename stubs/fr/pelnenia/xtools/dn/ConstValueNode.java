// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn): a node holding a constant.
package fr.pelnenia.xtools.dn;

public class ConstValueNode<T> extends AROValueNode<T> {
	public ConstValueNode(T value) {
		super(value);
	}
}
