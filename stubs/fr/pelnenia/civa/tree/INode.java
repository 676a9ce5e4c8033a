// Stand-in for the CIVA base utilities (fr.pelnenia.civa): a node of a generic tree.
package fr.pelnenia.civa.tree;

public interface INode<T> {

	T getValue();

	/** The parent node, null for a root. */
	INode<T> getParent();
}
