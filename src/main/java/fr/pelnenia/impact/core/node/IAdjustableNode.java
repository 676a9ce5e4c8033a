package fr.pelnenia.impact.core.node;

import org.jdesktop.beansbinding.Converter;

/**
 * Number node driven by an integer index (cursors): it can be moved step by step and adjusted
 * temporarily (dragging) before the adjustment is committed or cancelled.
 */
public interface IAdjustableNode<N extends Number> extends INumberNode<N> {
	void adjust(N value);

	boolean isAdjusting();

	void commitAdjustment();

	void cancelAdjustment();

	int increment(int n);

	int decrement(int n);

	int computeNextIncrement(N step);

	int computePreviousIncrement(N step);

	IRONode<N> getMinValueNode();

	IRONode<N> getMaxValueNode();

	IRONode<Boolean> getMinReachedNode();

	IRONode<Boolean> getMaxReachedNode();

	INode<Integer> getIndexNode();

	IRONode<Converter<Integer, N>> getIndexConverterNode();
}
