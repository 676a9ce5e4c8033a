// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn): a node holding an instance.
package fr.pelnenia.xtools.dn;

public interface IInstanceNode<T> extends IDataNode {
	T getValue();
}
