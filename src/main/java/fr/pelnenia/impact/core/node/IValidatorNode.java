package fr.pelnenia.impact.core.node;

import javax.swing.JComponent;

import fr.pelnenia.impact.core.ASynchro;

/**
 * Validity of a value of type T (true = valid). createUniColorSynchro paints a component with the
 * valid or invalid colour.
 */
public interface IValidatorNode<T> extends IValidityNode {
	ASynchro<?, ?, ?, ?> createUniColorSynchro(JComponent component);
}
