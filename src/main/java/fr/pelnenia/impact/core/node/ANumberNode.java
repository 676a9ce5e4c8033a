package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Settable number node; its validity is given by its default validator.
 */
public abstract class ANumberNode<N extends Number> extends ANode<N> implements INumberNode<N> {
	protected ANumberNode(Class<? extends N> type) {
		super(type);
	}

	protected ANumberNode(Class<? extends N> type, IActivity activity) {
		super(type, activity);
	}
}
