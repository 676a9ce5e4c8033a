package fr.privenex.impact.roi;

import fr.pelnenia.impact.core.node.IRONode;

/**
 * An axis of a region in a view, kept in a node (it follows the edits of the region).
 */
public interface ICaptureAxisContext {

    IRONode<? extends ICaptureAxis> getAxisNode();
}
