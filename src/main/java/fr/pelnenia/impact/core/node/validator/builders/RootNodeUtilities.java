package fr.pelnenia.impact.core.node.validator.builders;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.EnumScanTypeNode;

/**
 * Finds, from a property node, the enclosing node of a given class (the node a validator is built
 * for).
 */
public final class RootNodeUtilities {
	private RootNodeUtilities() {
	}

	/**
	 * Closest ancestor of the scan type node that is an instance of the given class, or null.
	 */
	public static <N> N getRootNode(EnumScanTypeNode node, Class<N> cl) {
		IRONode<?> current = node.getParentNode();
		while (current instanceof APropertyNode && !cl.isInstance(current)) {
			current = ((APropertyNode<?>) current).getParentNode();
		}
		return cl.isInstance(current) ? cl.cast(current) : null;
	}
}
