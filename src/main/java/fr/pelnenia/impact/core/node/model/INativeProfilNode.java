package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.INativeProfil;
import fr.pelnenia.impact.core.node.INode;

/**
 * Node of the native specimen profile of a scanning.
 */
public interface INativeProfilNode extends INode<INativeProfil> {
}
