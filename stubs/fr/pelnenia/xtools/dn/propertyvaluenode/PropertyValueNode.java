// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn.propertyvaluenode): a property node holding its value,
// with two-way bindings to other property nodes (each change of one side is written, converted, into the other).
package fr.pelnenia.xtools.dn.propertyvaluenode;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;

public class PropertyValueNode<T> extends ValueNode<T> implements IPropertyValueNode<T> {

	/** A binding between a target node (converted values) and a source node, known by both ends. */
	private static final class Binding {
		IPropertyValueNode<?> target;
		IPropertyValueNode<?> source;
		PropertyChangeListener onTarget;
		PropertyChangeListener onSource;
		boolean updating;

		IPropertyValueNode<?> otherThan(Object node) {
			return node == target ? source : target;
		}

		void remove() {
			target.removePropertyChangeListener(onTarget);
			source.removePropertyChangeListener(onSource);
			if (target instanceof PropertyValueNode) ((PropertyValueNode<?>) target).bindings.remove(this);
			if (source instanceof PropertyValueNode) ((PropertyValueNode<?>) source).bindings.remove(this);
		}
	}

	private final List<Binding> bindings = new ArrayList<>();

	public PropertyValueNode() {
	}

	public PropertyValueNode(T value) {
		super(value);
	}

	@Override
	public void bindBidirectional(IPropertyValueNode<T> other) {
		bindBidirectional(other, new IBidirectionalDataConverter<T, T>() {
			@Override
			public T getConvertedValue(T sourceValue) {
				return sourceValue;
			}

			@Override
			public T getRawValue(T targetValue) {
				return targetValue;
			}
		});
	}

	@Override
	public <S> void bindBidirectional(final IPropertyValueNode<S> other, final IBidirectionalDataConverter<S, T> converter) {
		if (other == null || other == this) {
			return;
		}
		unbindBidirectional(other);
		final Binding b = new Binding();
		b.target = this;
		b.source = other;
		b.onSource = evt -> {
			if (b.updating) return;
			b.updating = true;
			try {
				setValue(converter.getConvertedValue(other.getValue()));
			} finally {
				b.updating = false;
			}
		};
		b.onTarget = evt -> {
			if (b.updating) return;
			b.updating = true;
			try {
				other.setValue(converter.getRawValue(getValue()));
			} finally {
				b.updating = false;
			}
		};
		bindings.add(b);
		if (other instanceof PropertyValueNode) ((PropertyValueNode<?>) other).bindings.add(b);
		b.onSource.propertyChange(null);
		addPropertyChangeListener(b.onTarget);
		other.addPropertyChangeListener(b.onSource);
	}

	@Override
	public void unbindBidirectional(IPropertyValueNode<?> other) {
		for (Binding b : new ArrayList<>(bindings)) {
			if (b.otherThan(this) == other) {
				b.remove();
			}
		}
	}

	@Override
	public void unbindBidirectionalSiblings() {
		for (Binding b : new ArrayList<>(bindings)) {
			b.remove();
		}
	}
}
