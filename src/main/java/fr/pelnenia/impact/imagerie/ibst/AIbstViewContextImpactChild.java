package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.us.ibst.session.AIbstViewContextProxy;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * View context of the program wrapping another one: salvo, skew, gate and dynamic come from it;
 * subclasses replace some of its nodes through the build hooks.
 */
public abstract class AIbstViewContextImpactChild extends AIbstViewContextProxy implements IIbstViewContextImpact {

	private final IIbstViewContextImpact parent;

	protected AIbstViewContextImpactChild(IIbstViewContextImpact parent) {
		super(parent);
		this.parent = parent;
	}

	protected IIbstViewContextImpact getParentContext() {
		return parent;
	}

	@Override
	public int getSalvoId() {
		return parent.getSalvoId();
	}

	@Override
	public int getSkewId() {
		return parent.getSkewId();
	}

	@Override
	public int getGateId() {
		return parent.getGateId();
	}

	@Override
	public IRONode<Double> getDynamicNode() {
		return parent.getDynamicNode();
	}

	@Override
	public void releaseResources() {
		parent.releaseResources();
	}
}
