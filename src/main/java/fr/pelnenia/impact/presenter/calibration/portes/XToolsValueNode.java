/*
 * Wraps a toolkit value node as a program node. Each toolkit transaction invalidates the node, so
 * the next read fetches a fresh value converted by convert. Writes go to the source only when it
 * is an IValueNode, converted to the class of its current value; close stops listening before
 * closing the node.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Node of the program over a value node of the visualisation toolkit: reads its value (converted to
 * the type: numbers between Integer/Double/...), writes it when the toolkit node is settable, and
 * is invalidated when it changes.
 *
 * @param <T> type of the value
 */
public class XToolsValueNode<T> extends ANode<T> {

	private final IROValueNode<?> source;
	private final ANodeListener sourceListener = new ANodeListener() {
		@Override
		protected void postProcessTransaction() {
			// Invalidates only, without reading; the value is fetched again on the next get.
			invalidate();
		}
	};

	public XToolsValueNode(IROValueNode<?> source, Class<T> type) {
		super(type);
		this.source = source;
		sourceListener.listenTo(source);
	}

	public IROValueNode<?> getSource() {
		return source;
	}

	@SuppressWarnings("unchecked")
	static <T> T convert(Object value, Class<T> type) {
		// Null, a null type or a value already of the type are returned unchanged.
		if (value == null || type == null || type.isInstance(value)) {
			return (T) value;
		}
		if (value instanceof Number) {
			Number n = (Number) value;
			if (type == Integer.class) {
				// Narrowing follows Number: a Double 2.7 gives Integer 2, and a Long above the int
				// range wraps.
				return (T) Integer.valueOf(n.intValue());
			}
			if (type == Double.class) {
				return (T) Double.valueOf(n.doubleValue());
			}
			if (type == Float.class) {
				return (T) Float.valueOf(n.floatValue());
			}
			if (type == Long.class) {
				return (T) Long.valueOf(n.longValue());
			}
		}
		// Values that are not numbers, or other target types, throw; for example a String read as
		// Double.
		throw new ClassCastException(value.getClass().getName() + " is not a " + type.getName());
	}

	@Override
	protected IPropertyManager<T> createPropertyManager() {
		return new IPropertyManager<T>() {
			@Override
			public T getPropertyValue() {
				return source == null ? null : convert(source.getValue(), getType());
			}

			@Override
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void setPropertyValue(T value) {
				if (!(source instanceof IValueNode)) {
					throw new UnsupportedOperationException("read-only toolkit node");
				}
				IValueNode target = (IValueNode) source;
				Object current = source.getValue();
				// Converts to the class of the current value so the source keeps its type: a
				// source holding Integer 5, set with Double 7.9, receives Integer 7. With a null
				// current value, the value passes as is.
				target.setValue(current != null && value != null ? convert(value, current.getClass()) : value);
			}
		};
	}

	@Override
	public boolean isSettable() {
		return source instanceof IValueNode;
	}

	@Override
	public void close() {
		// The listener is detached first, so the closed node receives no further invalidation.
		sourceListener.stopAllListening();
		super.close();
	}
}
