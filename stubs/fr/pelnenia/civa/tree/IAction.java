// Stand-in for the CIVA base utilities (fr.pelnenia.civa): an action run on the nodes of a tree.
package fr.pelnenia.civa.tree;

public interface IAction<T> {

	/** Returns false to stop the walk. */
	boolean run(INode<T> node);
}
