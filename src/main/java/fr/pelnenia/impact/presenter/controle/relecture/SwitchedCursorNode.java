/*
 * Forwards adjustment, stepping and bound queries to the adjustable node registered for the
 * current value of a key node. addRefNode and removeRefNode update a local key-to-cursor map
 * alongside the superclass registration. Each method looks the cursor up at call time, so a change
 * of key redirects the next call without any rebinding. When the key names no registered cursor,
 * actions do nothing, int results are 0 and node getters return null.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

import java.util.HashMap;
import java.util.Map;

import org.jdesktop.beansbinding.Converter;

/** The cursor of the current key (e.g. the selected cursor); every cursor operation goes to it. */
public class SwitchedCursorNode<K, N extends Number> extends SwitchedNode<K, N> implements ICursorNode<N> {

	private final IRONode<K> keyNode;
	/**
	 * Cursors by key, held as IAdjustableNode so the calls can be forwarded; adding a key again
	 * replaces its earlier cursor.
	 */
	private final Map<K, IAdjustableNode<N>> cursors = new HashMap<>();

	public SwitchedCursorNode(Class<N> type, IRONode<K> keyNode) {
		super(type, keyNode);
		this.keyNode = keyNode;
	}

	public void addRefNode(K key, IAdjustableNode<N> node) {
		cursors.put(key, node);
		super.addRefNode(key, node);
	}

	@Override
	public void removeRefNode(K key) {
		cursors.remove(key);
		super.removeRefNode(key);
	}

	/** Current cursor, null when the key names none. */
	protected IAdjustableNode<N> getCursor() {
		// Read afresh on each call: if the key node moves from A to B, the next adjust reaches B's
		// cursor with nothing else updated.
		return cursors.get(keyNode.getValue());
	}

	@Override
	public void adjust(N value) {
		final IAdjustableNode<N> c = getCursor();
		if (c != null) {
			c.adjust(value);
		}
	}

	@Override
	public boolean isAdjusting() {
		final IAdjustableNode<N> c = getCursor();
		// With no cursor, the node reports that it is not adjusting.
		return c != null && c.isAdjusting();
	}

	@Override
	public void commitAdjustment() {
		final IAdjustableNode<N> c = getCursor();
		if (c != null) {
			c.commitAdjustment();
		}
	}

	@Override
	public void cancelAdjustment() {
		final IAdjustableNode<N> c = getCursor();
		if (c != null) {
			c.cancelAdjustment();
		}
	}

	@Override
	public int increment(int n) {
		final IAdjustableNode<N> c = getCursor();
		return c == null ? 0 : c.increment(n);
	}

	@Override
	public int decrement(int n) {
		final IAdjustableNode<N> c = getCursor();
		return c == null ? 0 : c.decrement(n);
	}

	@Override
	public int computeNextIncrement(N step) {
		final IAdjustableNode<N> c = getCursor();
		return c == null ? 0 : c.computeNextIncrement(step);
	}

	@Override
	public int computePreviousIncrement(N step) {
		final IAdjustableNode<N> c = getCursor();
		return c == null ? 0 : c.computePreviousIncrement(step);
	}

	@Override
	public IRONode<N> getMinValueNode() {
		final IAdjustableNode<N> c = getCursor();
		// The node returned belongs to the cursor current at this call; a caller that keeps it
		// still sees that cursor's node after the key changes.
		return c == null ? null : c.getMinValueNode();
	}

	@Override
	public IRONode<N> getMaxValueNode() {
		final IAdjustableNode<N> c = getCursor();
		return c == null ? null : c.getMaxValueNode();
	}

	@Override
	public IRONode<Boolean> getMinReachedNode() {
		final IAdjustableNode<N> c = getCursor();
		return c == null ? null : c.getMinReachedNode();
	}

	@Override
	public IRONode<Boolean> getMaxReachedNode() {
		final IAdjustableNode<N> c = getCursor();
		return c == null ? null : c.getMaxReachedNode();
	}

	@Override
	public INode<Integer> getIndexNode() {
		final IAdjustableNode<N> c = getCursor();
		return c == null ? null : c.getIndexNode();
	}

	@Override
	public IRONode<Converter<Integer, N>> getIndexConverterNode() {
		final IAdjustableNode<N> c = getCursor();
		return c == null ? null : c.getIndexConverterNode();
	}

	@Override
	public INumberValidator<N> getDefaultValidator() {
		final IAdjustableNode<N> c = getCursor();
		return c == null ? null : c.getDefaultValidator();
	}
}
