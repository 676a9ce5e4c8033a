package fr.pelnenia.impact.core.node;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Base of the nodes. The value is read and written through the IPropertyManager built by
 * createPropertyManager (by default a plain stored value). Every setValue and every invalidation of
 * a dependency invalidates the node: invalidation listeners are called, change listeners and
 * "value" PropertyChangeListeners when the value read afterwards differs from the last one they
 * saw. An invalidation reaches each node once: a node already invalidated by the invalidation in
 * progress, and not read since, is not notified again (runAfterInvalidation runs work once that
 * invalidation is over). While its activity is inactive a node does not notify; update(activity)
 * on activation notifies again.
 */
public abstract class ANode<T> implements INode<T>, IActivityUpdate {
	private final Class<T> type;
	private final IActivity activity;
	private IPropertyManager<T> propertyManager;
	private final List<INodeBinding<?>> dependencies = new ArrayList<>();
	private final List<INodeBinding<?>> internals = new ArrayList<>();
	private final List<InvalidationListener> invalidationListeners = new CopyOnWriteArrayList<>();
	private final List<ChangeListener<? super T>> changeListeners = new CopyOnWriteArrayList<>();
	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	private final InvalidationListener dependencyListener = this::dependencyInvalidated;
	private IValidatorNode<T> validatorNode;
	private T lastValue;
	private boolean notifying;
	private boolean valid = true;
	private int wave;

	/** The invalidation in progress on a thread: depth of the nested invalidate calls, its number, what runs once it is over. */
	private static final class Wave {
		int depth;
		int id;
		final Set<Runnable> after = new LinkedHashSet<>();
	}

	private static final ThreadLocal<Wave> WAVE = ThreadLocal.withInitial(Wave::new);

	protected ANode(Class<? extends T> type) {
		this(type, null);
	}

	@SuppressWarnings("unchecked")
	protected ANode(Class<? extends T> type, IActivity activity) {
		this.type = (Class<T>) type;
		this.activity = activity == null ? TrueActivity.get() : activity;
	}

	@Override
	public Class<T> getType() {
		return type;
	}

	protected IActivity getActivity() {
		return activity;
	}

	// VALUE

	protected IPropertyManager<T> createPropertyManager() {
		return new IPropertyManager<T>() {
			private T value;

			@Override
			public T getPropertyValue() {
				return value;
			}

			@Override
			public void setPropertyValue(T value) {
				this.value = value;
			}
		};
	}

	protected final IPropertyManager<T> getPropertyManager() {
		if (propertyManager == null) propertyManager = createPropertyManager();
		return propertyManager;
	}

	@Override
	public T getValue() {
		valid = true;
		return getPropertyManager().getPropertyValue();
	}

	@Override
	public void setValue(T value) {
		getPropertyManager().setPropertyValue(value);
		invalidate();
	}

	@Override
	public boolean isSettable() {
		return true;
	}

	// INVALIDATION

	/**
	 * Notifies the listeners (nothing while the activity is inactive, nor when the invalidation in
	 * progress already reached this node and it was not read since; a re-entrant call is ignored).
	 */
	@Override
	public void invalidate() {
		if (notifying || !activity.isActive()) return;
		Wave w = WAVE.get();
		if (w.depth == 0) w.id++;
		else if (!valid && wave == w.id) return;
		valid = false;
		wave = w.id;
		w.depth++;
		notifying = true;
		try {
			for (InvalidationListener l : invalidationListeners) l.invalidated(this);
			if (!changeListeners.isEmpty() || propertyChangeSupport.getPropertyChangeListeners().length > 0) {
				T old = lastValue;
				T value = safeValue();
				lastValue = value;
				if (!Objects.equals(old, value)) {
					for (ChangeListener<? super T> l : changeListeners) l.changed(this, old, value);
					propertyChangeSupport.firePropertyChange("value", old, value);
				}
			}
		}
		finally {
			notifying = false;
			if (--w.depth == 0) runAfter(w);
		}
	}

	/** Whether this node is notifying its listeners (an invalidate now is ignored). */
	protected boolean isNotifying() {
		return notifying;
	}

	/**
	 * Runs r once the invalidation in progress on this thread has reached every node, at once when
	 * none is in progress; r given several times during one invalidation runs once.
	 */
	public static void runAfterInvalidation(Runnable r) {
		Wave w = WAVE.get();
		if (w.depth == 0) r.run();
		else w.after.add(r);
	}

	private static void runAfter(Wave w) {
		List<Runnable> todo = new ArrayList<>(w.after);
		w.after.clear();
		for (Runnable r : todo) r.run();
	}

	private T safeValue() {
		try {
			return getValue();
		}
		catch (RuntimeException e) {
			return null;
		}
	}

	protected void dependencyInvalidated(Observable observable) {
		invalidate();
	}

	@Override
	public void update(IActivity activity) {
		if (activity.isActive()) invalidate();
	}

	// DEPENDENCIES

	public void addDependency(INodeBinding<?> node) {
		if (node != null) {
			dependencies.add(node);
			node.addListener(dependencyListener);
		}
	}

	public void addDependencies(INodeBinding<?>... nodes) {
		if (nodes != null) for (INodeBinding<?> n : nodes) addDependency(n);
	}

	public void removeDependencies(INodeBinding<?>... nodes) {
		if (nodes != null) for (INodeBinding<?> n : nodes) {
			if (n != null && dependencies.remove(n)) n.removeListener(dependencyListener);
		}
	}

	public void removeAllDependencies() {
		for (INodeBinding<?> n : dependencies) n.removeListener(dependencyListener);
		dependencies.clear();
	}

	boolean hasDependencies() {
		return !dependencies.isEmpty();
	}

	/** Keeps a node built for this one, closed with it. */
	public <N extends INodeBinding<?>> N addToInternal(N node) {
		if (node != null) internals.add(node);
		return node;
	}

	@Override
	public void close() {
		removeAllDependencies();
		for (INodeBinding<?> n : internals) n.close();
		internals.clear();
		if (validatorNode != null) validatorNode.close();
		invalidationListeners.clear();
		changeListeners.clear();
		for (PropertyChangeListener l : propertyChangeSupport.getPropertyChangeListeners()) propertyChangeSupport.removePropertyChangeListener(l);
	}

	// LISTENERS

	@Override
	public void addListener(InvalidationListener listener) {
		invalidationListeners.add(listener);
	}

	@Override
	public void removeListener(InvalidationListener listener) {
		invalidationListeners.remove(listener);
	}

	@Override
	public void addListener(ChangeListener<? super T> listener) {
		if (changeListeners.isEmpty() && propertyChangeSupport.getPropertyChangeListeners().length == 0) lastValue = safeValue();
		changeListeners.add(listener);
	}

	@Override
	public void removeListener(ChangeListener<? super T> listener) {
		changeListeners.remove(listener);
	}

	@Override
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		if (changeListeners.isEmpty() && propertyChangeSupport.getPropertyChangeListeners().length == 0) lastValue = safeValue();
		propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	@Override
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}

	// VALIDATION

	/** Whether a value is valid for this node; number nodes check their default validator. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected boolean verifyValue(T value) {
		if (this instanceof INumberNode<?>) {
			INumberValidator validator = ((INumberNode<?>) this).getDefaultValidator();
			return validator == null || value != null && validator.verify((Number) value);
		}
		return true;
	}

	@Override
	public IValidatorNode<T> getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = new AValidatorNode<T>(this, activity) {
				@Override
				public boolean verify(T value) {
					return ANode.this.verifyValue(value);
				}
			};
		}
		return validatorNode;
	}

	// SYNCHROS

	@Override
	public ASynchro<?, ?, ?, ?> createUniSynchro(Object target, String property) {
		return ASynchro.nodeSynchro(this, target, property, null, SynchroStrategy.READ);
	}

	@Override
	public ASynchro<?, ?, ?, ?> createUniSynchro(Object target, String property, Converter<? super T, ?> converter) {
		return ASynchro.nodeSynchro(this, target, property, converter, SynchroStrategy.READ);
	}

	@Override
	public ASynchro<?, ?, ?, ?> createSynchro(Object target, String property) {
		return createSynchro(target, property, null);
	}

	@Override
	public ASynchro<?, ?, ?, ?> createSynchro(Object target, String property, Converter<T, ?> converter) {
		SynchroStrategy ss = isSettable() ? SynchroStrategy.READ_WRITE : SynchroStrategy.READ;
		installTextFieldConstraints(target, ss, property, true);
		return ASynchro.nodeSynchro(this, target, property, converter, ss);
	}

	@Override
	public ASynchro<?, ?, ?, ?> createSynchro(Object target, String property, Converter<T, ?> converter, IValidatorNode<T> validatorNode, boolean withColorSynchro) {
		SynchroStrategy ss = isSettable() ? SynchroStrategy.READ_WRITE : SynchroStrategy.READ;
		if (validatorNode != null) installTextFieldConstraints(target, ss, property, validatorNode);
		else installTextFieldConstraints(target, ss, property, withColorSynchro);
		return ASynchro.nodeSynchro(this, target, property, converter, ss);
	}

	/** Gives a number text field the range of this node and paints it with the validator's colour. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void installTextFieldConstraints(Object target, SynchroStrategy ss, String propertyName, IValidatorNode<T> validatorNode) {
		if (target instanceof INumberTextFieldValidator<?>) {
			INumberTextFieldValidator field = (INumberTextFieldValidator) target;
			if (validatorNode instanceof BoundedNumberFieldValidatorNode<?>) field.installPropertyValidator(((BoundedNumberFieldValidatorNode) validatorNode).getValidator());
			else if (this instanceof INumberNode<?>) field.installPropertyValidator(((INumberNode) this).getDefaultValidator());
			validatorNode.createUniColorSynchro(field.getTextField()).bind();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void installTextFieldConstraints(Object target, SynchroStrategy ss, String propertyName, boolean withColorSynchro) {
		if (target instanceof INumberTextFieldValidator<?> && this instanceof INumberNode<?>) {
			INumberTextFieldValidator field = (INumberTextFieldValidator) target;
			field.installPropertyValidator(((INumberNode) this).getDefaultValidator());
			if (withColorSynchro) getValidatorNode().createUniColorSynchro(field.getTextField()).bind();
		}
	}

	/**
	 * Helper for validator nodes: colour synchro of a boolean node on a component. The valid colour
	 * is the component's own, kept by the first such synchro (a later one may find it painted).
	 */
	static ASynchro<?, ?, ?, ?> colorSynchro(IRONode<Boolean> validity, JComponent component) {
		if (component.getClientProperty(VALID_COLOR) == null) component.putClientProperty(VALID_COLOR, component.getBackground());
		return ASynchro.nodeSynchro(validity, component, "background", new Converter<Boolean, java.awt.Color>() {
			private final java.awt.Color valid = (java.awt.Color) component.getClientProperty(VALID_COLOR);

			@Override
			public java.awt.Color convertForward(Boolean value) {
				return Boolean.TRUE.equals(value) ? valid : INVALID_COLOR;
			}

			@Override
			public Boolean convertReverse(java.awt.Color value) {
				throw new UnsupportedOperationException();
			}
		}, SynchroStrategy.READ);
	}

	static final java.awt.Color INVALID_COLOR = new java.awt.Color(255, 170, 170);
	private static final String VALID_COLOR = "validColor"; //$NON-NLS-1$
}
