// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn): a read-only value node.
package fr.pelnenia.xtools.dn;

public interface IROValueNode<T> extends IInstanceNode<T> {
}
