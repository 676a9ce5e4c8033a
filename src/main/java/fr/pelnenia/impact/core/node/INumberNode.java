package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.validator.INumberValidator;

/**
 * Node holding a number, with the validator giving its range.
 */
public interface INumberNode<N extends Number> extends INode<N> {
	INumberValidator<N> getDefaultValidator();
}
