package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.node.ANode;

/**
 * Current index of the context (current salvo, gate, transducer, coder axis), starting at 0; a node
 * so that nodes can depend on it.
 */
public class ContextCursor extends ANode<Integer> {
	public ContextCursor() {
		super(Integer.class);
		setValue(0);
	}
}
