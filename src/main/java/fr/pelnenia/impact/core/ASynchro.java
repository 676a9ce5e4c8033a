package fr.pelnenia.impact.core;

import java.util.Objects;

import javafx.beans.InvalidationListener;

import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.PropertyStateEvent;
import org.jdesktop.beansbinding.PropertyStateListener;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;

/**
 * Synchronisation between a source (a node, of value SV) and a property of a target bean TS (of
 * value TV). Nothing happens until bind(); unbind() stops it. Presenters bind their synchros
 * while they are active.
 * <p>
 * The base implementation (nodeSynchro) copies the node value, through an optional beansbinding
 * Converter, into the bean property (read with beansbinding's BeanProperty, so Swing properties
 * such as a text field's "text" are observed), at bind time and on each node invalidation. With
 * SynchroStrategy.READ_WRITE, changes of the bean property are converted back and set into the
 * node.
 */
public abstract class ASynchro<SS, SV, TS, TV> {
	private boolean bound;

	public final void bind() {
		if (!bound) {
			bound = true;
			doBind();
		}
	}

	public final void unbind() {
		if (bound) {
			bound = false;
			doUnbind();
		}
	}

	public boolean isBound() {
		return bound;
	}

	protected abstract void doBind();

	protected abstract void doUnbind();

	/** Synchro of a node with a bean property; see the class comment. */
	public static <T, V> ASynchro<IRONode<T>, T, Object, V> nodeSynchro(IRONode<T> node, Object target, String property, Converter<? super T, V> converter, SynchroStrategy strategy) {
		return new NodeSynchro<>(node, target, property, converter, strategy);
	}

	private static final class NodeSynchro<T, V> extends ASynchro<IRONode<T>, T, Object, V> {
		private static final Object NOTHING = new Object();
		private final IRONode<T> node;
		private final Object target;
		private final Converter<? super T, V> converter;
		private final SynchroStrategy strategy;
		private final String propertyName;
		private final BeanProperty<Object, Object> property;
		private final InvalidationListener nodeListener = o -> push();
		private final PropertyStateListener targetListener = this::targetChanged;
		/** A JList does not report its selected index as a bean property: its selection events stand in. */
		private final javax.swing.event.ListSelectionListener listListener = e -> { if (!e.getValueIsAdjusting()) pull(); };
		private boolean updating;
		/** The value last written into (or read from) the bean since bind; NOTHING before the first. */
		private Object written = NOTHING;
		/** What the bean's getter gave back after that write (an HTML pane gives its text back rewritten). */
		private Object shown = NOTHING;
		private boolean described;
		private java.beans.PropertyDescriptor descriptor;

		NodeSynchro(IRONode<T> node, Object target, String property, Converter<? super T, V> converter, SynchroStrategy strategy) {
			this.node = Objects.requireNonNull(node);
			this.target = Objects.requireNonNull(target);
			this.converter = converter;
			this.strategy = strategy;
			this.propertyName = property;
			this.property = BeanProperty.create(property);
		}

		@Override
		protected void doBind() {
			written = NOTHING;
			node.addListener(nodeListener);
			if (strategy.isWriteBack() && !(target instanceof IRONode<?>)) {
				property.addPropertyStateListener(target, targetListener);
				if (target instanceof javax.swing.JList<?> && "selectedIndex".equals(propertyName)) ((javax.swing.JList<?>) target).addListSelectionListener(listListener);
			}
			push();
		}

		@Override
		protected void doUnbind() {
			node.removeListener(nodeListener);
			if (strategy.isWriteBack() && !(target instanceof IRONode<?>)) {
				property.removePropertyStateListener(target, targetListener);
				if (target instanceof javax.swing.JList<?>) ((javax.swing.JList<?>) target).removeListSelectionListener(listListener);
			}
		}

		private Object convertForward(T value) {
			if (converter == null) return value;
			if (value == null) {
				if (converter instanceof AForwardConverterWithNullSource<?, ?>) return ((AForwardConverterWithNullSource<?, ?>) converter).getValueIfSourceNull();
				if (converter instanceof AConverterWithNullSource<?, ?>) return ((AConverterWithNullSource<?, ?>) converter).getValueIfSourceNull();
				return null;
			}
			return converter.convertForward(value);
		}

		/** The bean property's value; a getter that cannot answer (write-only in practice) gives a value never equal. */
		private Object readTarget() {
			try {
				return descriptor() == null ? property.getValue(target) : descriptor().getReadMethod() != null ? descriptor().getReadMethod().invoke(target) : new Object();
			} catch (org.jdesktop.beansbinding.PropertyResolutionException | ReflectiveOperationException e) {
				return new Object();
			}
		}

		/**
		 * The target's plain bean property (read-write, read-only or write-only), looked up once in the
		 * bean information the JDK keeps per class (BeanProperty looks it up again at each call, which
		 * each node change pays for every bound synchro); null for another kind of property, left to
		 * BeanProperty.
		 */
		private java.beans.PropertyDescriptor descriptor() {
			if (!described) {
				described = true;
				try {
					for (java.beans.PropertyDescriptor d : java.beans.Introspector.getBeanInfo(target.getClass()).getPropertyDescriptors())
						if (d.getName().equals(propertyName) && !(d instanceof java.beans.IndexedPropertyDescriptor)) descriptor = d;
				} catch (java.beans.IntrospectionException e) {
					descriptor = null;
				}
			}
			return descriptor;
		}

		/**
		 * Node -> bean. A null value is not written into a primitive property. The property is set when
		 * the synchro is bound, then when the value differs from the one last written or the bean no
		 * longer gives back what it gave back after that write (a bean's getter may not give back what
		 * its setter was given).
		 */
		@SuppressWarnings("unchecked")
		private void push() {
			if (updating || !isBound()) return;
			updating = true;
			try {
				Object value = convertForward(node.getValue());
				if (target instanceof INode<?> && "value".equals(propertyName)) {
					((INode<Object>) target).setValue(value);
				}
				else if (descriptor() != null) {
					if (descriptor().getWriteMethod() != null && !same(value, descriptor().getReadMethod() != null) && (value != null || !descriptor().getPropertyType().isPrimitive())) {
						descriptor().getWriteMethod().invoke(target, value);
						shown = readTarget();
					}
				}
				else if ((target instanceof java.util.Map || propertyName.contains(".")) && property.isWriteable(target)) { // a bean without the property has nothing to write
					Class<?> type = property.getWriteType(target);
					if (!same(value, property.isReadable(target)) && (value != null || !type.isPrimitive())) property.setValue(target, value);
				}
			}
			catch (java.lang.reflect.InvocationTargetException e) {
				throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
			}
			catch (IllegalAccessException e) {
				throw new IllegalStateException("cannot set " + propertyName, e);
			}
			finally {
				updating = false;
			}
		}

		/** Whether the bean already holds value: written last by this synchro, the bean's getter giving back what it gave back then. */
		private boolean same(Object value, boolean readable) {
			boolean same = written != NOTHING && Objects.equals(written, value) && readable && Objects.equals(readTarget(), shown);
			if (!same) written = shown = value;
			return same;
		}

		/** Bean -> node, when the strategy writes back and the node is settable. */
		@SuppressWarnings("unchecked")
		private void targetChanged(PropertyStateEvent evt) {
			if (evt.getValueChanged()) pull();
		}

		@SuppressWarnings("unchecked")
		private void pull() {
			if (updating || !(node instanceof INode<?>) || !((INode<T>) node).isSettable()) return;
			updating = true;
			try {
				Object value = descriptor() != null ? (descriptor().getReadMethod() != null ? descriptor().getReadMethod().invoke(target) : null)
						: property.isReadable(target) ? property.getValue(target) : null;
				written = shown = value;
				T nodeValue = converter == null ? (T) value : (T) ((Converter<T, Object>) converter).convertReverse(value);
				((INode<T>) node).setValue(nodeValue);
			}
			catch (RuntimeException | ReflectiveOperationException e) {
				// a value that cannot be converted back (text being typed) leaves the node as it is
			}
			finally {
				updating = false;
			}
		}
	}
}
