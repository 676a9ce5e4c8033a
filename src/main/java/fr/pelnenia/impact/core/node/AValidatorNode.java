package fr.pelnenia.impact.core.node;

import javax.swing.JComponent;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.utils.IActivity;

/**
 * Validator of the value of a node: true when verify(value) accepts it. It is computed again when
 * the validated node or any added dependency changes.
 */
public abstract class AValidatorNode<T> extends AComputeNode<Boolean> implements IValidatorNode<T> {
	private IRONode<T> validatedNode;

	public AValidatorNode(IRONode<T> validatedNode) {
		this(validatedNode, null);
	}

	public AValidatorNode(IRONode<T> validatedNode, IActivity activity) {
		super(Boolean.class, activity);
		setValidatedNode(validatedNode);
	}

	/** Sets the validated node of a validator built before it. */
	void setValidatedNode(IRONode<T> validatedNode) {
		if (this.validatedNode != null) removeDependencies(this.validatedNode);
		this.validatedNode = validatedNode;
		addDependency(validatedNode);
		invalidate();
	}

	protected IRONode<T> getValidatedNode() {
		return validatedNode;
	}

	public abstract boolean verify(T value);

	@Override
	protected Boolean computePropertyValue() {
		return verify(validatedNode == null ? null : validatedNode.getValue());
	}

	@Override
	public ASynchro<?, ?, ?, ?> createUniColorSynchro(JComponent component) {
		return colorSynchro(this, component);
	}
}
