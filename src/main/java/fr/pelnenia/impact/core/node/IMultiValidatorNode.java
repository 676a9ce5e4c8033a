package fr.pelnenia.impact.core.node;

/**
 * AND of validators: true while every added validator is true (and with none).
 */
public interface IMultiValidatorNode extends IValidityNode {
	void addValidatorNode(IRONode<Boolean> validatorNode);
}
