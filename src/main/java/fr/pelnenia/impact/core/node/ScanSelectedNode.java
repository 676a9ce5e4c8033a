package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.vue.common.IView;

/**
 * Selection flag of the scan view showing salvo salvoIndex and gate gateId: true while the view
 * may be highlighted; clicking the view sets it, which makes the view the selected one and its salvo and
 * gate the current ones (as the first view of a layout shown does).
 */
public class ScanSelectedNode extends ANode<Boolean> {
	private final Object view;
	private final int salvoIndex, gateId;

	public ScanSelectedNode(Object view, int salvoIndex, int gateId) {
		super(Boolean.class);
		this.view = view;
		this.salvoIndex = salvoIndex;
		this.gateId = gateId;
		getPropertyManager().setPropertyValue(true);
	}

	@Override
	public void setValue(Boolean value) {
		if (Boolean.TRUE.equals(value) && view instanceof IView) {
			DefaultContext.getGlobalContext().getSelectedViewNode().setValue((IView) view);
			DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().setValue(salvoIndex);
			DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().setValue(gateId);
		}
		super.setValue(value);
	}
}
