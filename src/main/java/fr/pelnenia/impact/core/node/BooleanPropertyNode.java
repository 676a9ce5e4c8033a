package fr.pelnenia.impact.core.node;

/**
 * Boolean property of a model value.
 */
public class BooleanPropertyNode extends APropertyNode<Boolean> {
	public BooleanPropertyNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Boolean> cl) {
		super(parentNode, keyProperty, cl);
	}
}
