package fr.pelnenia.impact.core.node;

import org.jdesktop.beansbinding.Converter;

import fr.pelnenia.impact.core.ASynchro;

/**
 * Settable node. Every setValue notifies the invalidation listeners, even with an equal value.
 */
public interface INode<T> extends IRONode<T> {
	void setValue(T value);

	boolean isSettable();

	/** Two-way synchro node <-> bean property (edits of the bean write back), returned unbound. */
	ASynchro<?, ?, ?, ?> createSynchro(Object target, String property);

	ASynchro<?, ?, ?, ?> createSynchro(Object target, String property, Converter<T, ?> converter);

	ASynchro<?, ?, ?, ?> createSynchro(Object target, String property, Converter<T, ?> converter, IValidatorNode<T> validatorNode, boolean withColorSynchro);
}
