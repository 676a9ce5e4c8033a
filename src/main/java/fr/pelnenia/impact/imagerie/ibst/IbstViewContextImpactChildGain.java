/*
 * Replaces the parent's gain node with one that tracks a sum. buildGainNode registers one listener
 * on the offset node and one on the parent's gain node, and each recomputes the sum.
 * releaseResources removes both listeners before delegating to the parent. A null gain or offset
 * counts as 0 dB, so parent 12 dB with offset null gives 12, and offset -3 gives 9.
 */
package fr.pelnenia.impact.imagerie.ibst;

import java.beans.PropertyChangeListener;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

import javafx.beans.InvalidationListener;

/**
 * View context adding a gain offset (dB) to the gain of the wrapped context: its gain node is
 * parent gain + offset, and follows both.
 */
public class IbstViewContextImpactChildGain extends AIbstViewContextImpactChild {

	private final IRONode<Double> gainOffsetNode;
	/**
	 * The listeners are kept in fields so that releaseResources can remove these exact instances.
	 * They stay null until buildGainNode runs.
	 */
	private InvalidationListener offsetListener;
	private PropertyChangeListener parentGainListener;

	public IbstViewContextImpactChildGain(IIbstViewContextImpact parent, IRONode<Double> gainOffsetNode) {
		super(parent);
		this.gainOffsetNode = gainOffsetNode;
	}

	private double computeGain() {
		Double base = getParentContext().getGainNode().getValue();
		Double offset = gainOffsetNode.getValue();
		return (base == null ? 0.0 : base) + (offset == null ? 0.0 : offset);
	}

	@Override
	protected IDoubleNode buildGainNode() {
		DoubleNode gain = new DoubleNode(computeGain());
		offsetListener = o -> gain.setValue(computeGain());
		gainOffsetNode.addListener(offsetListener);
		parentGainListener = e -> gain.setValue(computeGain());
		getParentContext().getGainNode().addPropertyChangeListener(parentGainListener);
		return gain;
	}

	@Override
	public void releaseResources() {
		// A null offsetListener means the gain node was never built or was already released.
		// Removal is then skipped and only the parent is released.
		if (offsetListener != null) {
			gainOffsetNode.removeListener(offsetListener);
			offsetListener = null;
			getParentContext().getGainNode().removePropertyChangeListener(parentGainListener);
		}
		super.releaseResources();
	}

	@Override
	public IIbstViewContextImpact cloneViewContext(int idPorte) {
		// The clone wraps a parent clone for the new gate but shares the same offset node, so all
		// clones follow one offset.
		return new IbstViewContextImpactChildGain(getParentContext().cloneViewContext(idPorte), gainOffsetNode);
	}
}
