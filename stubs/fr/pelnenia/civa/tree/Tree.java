// Stand-in for the CIVA base utilities (fr.pelnenia.civa): a generic tree (a forest of root nodes).
package fr.pelnenia.civa.tree;

import java.util.ArrayList;
import java.util.List;

public class Tree<T> {

	private final List<InternalNode<T>> roots = new ArrayList<>();

	public void add(InternalNode<T> root) {
		root.setParent(null);
		roots.add(root);
	}

	/** Prefix walk: each node before its children, roots in insertion order; stops when the action returns false. */
	public void prefixRun(IAction<T> action) {
		for (InternalNode<T> root : roots) {
			if (!root.prefixRun(action)) {
				return;
			}
		}
	}
}
