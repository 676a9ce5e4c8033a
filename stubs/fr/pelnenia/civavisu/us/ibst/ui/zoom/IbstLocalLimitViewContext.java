// Stand-in for the CIVA visualisation library (fr.pelnenia.civavisu): a view context limited (zoomed) to
// ranges of its parent's dimensions; everything else is the parent's.
package fr.pelnenia.civavisu.us.ibst.ui.zoom;

import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.civavisu.us.ibst.session.AIbstViewContextProxy;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.presenter.controle.relecture.AImpactIbstViewContext;
import fr.pelnenia.xtools.dn.ADataNode;

public class IbstLocalLimitViewContext extends AIbstViewContextProxy {

	private static final class LimitSetNode extends ADataNode implements IDoubleRangeSetNode {
	}

	private final IDoubleRangeSetNode limitSetNode = new LimitSetNode();

	public IbstLocalLimitViewContext(AImpactIbstViewContext parent) {
		super((IIbstViewContext) parent);
	}

	@Override
	public IIbstViewContext getLimitedViewContext() {
		return this;
	}

	public IDoubleRangeSetNode getLimitSetNode() {
		return limitSetNode;
	}
}
