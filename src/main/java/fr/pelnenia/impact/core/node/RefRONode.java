package fr.pelnenia.impact.core.node;

import java.util.Optional;

/**
 * Read-only node that shows the value of its current reference node (null without reference);
 * changing the reference notifies.
 */
public class RefRONode<T> extends ANode<T> {
	private IRONode<? extends T> refNode;

	public RefRONode(Class<T> type) {
		super(type);
	}

	public void setRefNode(IRONode<? extends T> refNode) {
		if (this.refNode != null) removeDependencies(this.refNode);
		this.refNode = refNode;
		addDependency(refNode);
		invalidate();
	}

	/** Drops the reference and returns the one there was. */
	public Optional<INodeBinding<?>> resetRefNode() {
		Optional<INodeBinding<?>> old = Optional.ofNullable(refNode);
		setRefNode(null);
		return old;
	}

	protected IRONode<? extends T> getRefNode() {
		return refNode;
	}

	@Override
	protected IPropertyManager<T> createPropertyManager() {
		return new IPropertyManager<T>() {
			@Override
			public T getPropertyValue() {
				return refNode == null ? null : refNode.getValue();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void setPropertyValue(T value) {
				if (!(refNode instanceof INode<?>)) throw new UnsupportedOperationException("no settable reference");
				((INode<T>) refNode).setValue(value);
			}
		};
	}

	@Override
	public boolean isSettable() {
		return false;
	}
}
