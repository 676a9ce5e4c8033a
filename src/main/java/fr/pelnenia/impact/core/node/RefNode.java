package fr.pelnenia.impact.core.node;

/**
 * Reference node that can be set: the value is set into the current reference node.
 */
public class RefNode<T> extends RefRONode<T> {
	public RefNode(Class<T> type) {
		super(type);
	}

	@Override
	public boolean isSettable() {
		return getRefNode() instanceof INode<?> && ((INode<?>) getRefNode()).isSettable();
	}

	/** The reference node notifies the change. */
	@Override
	public void setValue(T value) {
		getPropertyManager().setPropertyValue(value);
	}
}
