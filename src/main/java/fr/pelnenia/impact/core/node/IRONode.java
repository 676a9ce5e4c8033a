package fr.pelnenia.impact.core.node;

import java.beans.PropertyChangeListener;

import javafx.beans.value.ObservableValue;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.core.ASynchro;

/**
 * Read-only node: an observable value (JavaFX invalidation and change listeners, and the bean
 * property "value" for java.beans listeners) that can be bound one way to a bean property.
 */
public interface IRONode<T> extends ObservableValue<T>, INodeBinding<T> {
	@Override
	T getValue();

	Class<T> getType();

	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

	/** One-way synchro node -> bean property, returned unbound. */
	ASynchro<?, ?, ?, ?> createUniSynchro(Object target, String property);

	ASynchro<?, ?, ?, ?> createUniSynchro(Object target, String property, Converter<? super T, ?> converter);

	/** Notifies the listeners as if the value had changed (computed nodes compute again). */
	void invalidate();

	/** Validity of the value of this node (true = valid). */
	IValidatorNode<T> getValidatorNode();
}
