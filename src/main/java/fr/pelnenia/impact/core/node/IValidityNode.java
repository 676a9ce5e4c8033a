package fr.pelnenia.impact.core.node;

/**
 * Boolean node telling whether something is valid (true = valid).
 */
public interface IValidityNode extends IRONode<Boolean> {
}
