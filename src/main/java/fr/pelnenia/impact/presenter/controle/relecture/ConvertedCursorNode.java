/*
 * Presents an existing adjustable cursor in another unit. ACursorNode is given a converter that
 * goes straight from index to the new unit, the wrapped cursor's own index node, and the cursor's
 * bounds turned into indexes. Stepping is passed to the wrapped cursor, so both views move on one
 * index, while converted values and bounds follow the wrapped cursor's converter, its bounds and
 * the unit converter node.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IRONode;

import org.jdesktop.beansbinding.Converter;

/**
 * A cursor seen in another unit: same index (moving one moves the other), values converted by the
 * unit converter (e.g. mm shown in inches). A step is the cursor's own (its behaviour follows it).
 */
public class ConvertedCursorNode<N extends Number, C extends Number> extends ACursorNode<C> {

	private final IAdjustableNode<N> cursorNode;

	public ConvertedCursorNode(Class<? extends C> type, IAdjustableNode<N> cursorNode, IRONode<? extends Converter<N, C>> unitConverterNode) {
		super(type, composedConverter(cursorNode, unitConverterNode), cursorNode.getIndexNode(), boundIndex(cursorNode, true),
				boundIndex(cursorNode, false));
		this.cursorNode = cursorNode;
	}

	/**
	 * Steps go to the wrapped cursor, whose index node is the one handed to the superclass, so its
	 * own stepping rules apply.
	 */
	@Override
	public int increment(int n) {
		return cursorNode.increment(n);
	}

	@Override
	public int decrement(int n) {
		return cursorNode.decrement(n);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static <N extends Number, C extends Number> IRONode<Converter<Integer, C>> composedConverter(final IAdjustableNode<N> cursorNode,
			final IRONode<? extends Converter<N, C>> unitConverterNode) {
		// The raw Class cast is needed because Java has no parameterized class literal. Forward
		// maps an index to the cursor's unit, then to the target unit, and reverse walks back the
		// same chain. The result is null while either converter is missing.
		return new AComputeNode<Converter<Integer, C>>((Class) Converter.class, cursorNode.getIndexConverterNode(), unitConverterNode) {
			@Override
			protected Converter<Integer, C> computePropertyValue() {
				final Converter<Integer, N> index = cursorNode.getIndexConverterNode().getValue();
				final Converter<N, C> unit = unitConverterNode.getValue();
				if (index == null || unit == null) {
					return null;
				}
				return new Converter<Integer, C>() {
					@Override
					public C convertForward(Integer value) {
						return unit.convertForward(index.convertForward(value));
					}

					@Override
					public Integer convertReverse(C value) {
						return index.convertReverse(unit.convertReverse(value));
					}
				};
			}
		};
	}

	private static <N extends Number> IRONode<Integer> boundIndex(final IAdjustableNode<N> cursorNode, final boolean min) {
		final IRONode<N> bound = min ? cursorNode.getMinValueNode() : cursorNode.getMaxValueNode();
		return new AComputeNode<Integer>(Integer.class, bound, cursorNode.getIndexConverterNode()) {
			@Override
			protected Integer computePropertyValue() {
				final Converter<Integer, N> c = cursorNode.getIndexConverterNode().getValue();
				final N v = bound.getValue();
				// The bound value is mapped back to its index through the cursor's converter, and
				// is 0 while the converter or the bound is not set yet.
				return c == null || v == null ? 0 : c.convertReverse(v);
			}
		};
	}
}
