// Stand-in for the CIVA base utilities (fr.pelnenia.civa): a tree node holding a value and children.
package fr.pelnenia.civa.tree;

import java.util.ArrayList;
import java.util.List;

public class InternalNode<T> implements INode<T> {

	private final T value;
	private INode<T> parent;
	final List<InternalNode<T>> children = new ArrayList<>();

	public InternalNode(T value) {
		this.value = value;
	}

	@Override
	public T getValue() {
		return value;
	}

	@Override
	public INode<T> getParent() {
		return parent;
	}

	void setParent(INode<T> parent) {
		this.parent = parent;
	}

	public void add(InternalNode<T> child) {
		child.setParent(this);
		children.add(child);
	}

	/** Runs the action on this node, then on each subtree in order; false when the walk was stopped. */
	boolean prefixRun(IAction<T> action) {
		if (!action.run(this)) {
			return false;
		}
		for (InternalNode<T> child : children) {
			if (!child.prefixRun(action)) {
				return false;
			}
		}
		return true;
	}
}
