package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.util.INativeTrajet;

/**
 * Node of the native ray paths (trajets) of a scanning.
 */
public interface INativeTrajetNode extends INode<INativeTrajet> {
}
