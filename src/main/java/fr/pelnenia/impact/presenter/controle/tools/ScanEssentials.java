package fr.pelnenia.impact.presenter.controle.tools;

import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

/** A scan of the layout with its pane, its salvo and, once built, its view. */
public class ScanEssentials {

	public final ScanNode scanNode;
	public final IScanLayeredPane scanPane;
	public final int numRafale;
	public final IView view;
	public final RafaleNode rafaleNode;

	public ScanEssentials(ScanNode scanNode, IScanLayeredPane scanPane, int numRafale, IView view, RafaleNode rafaleNode) {
		this.scanNode = scanNode;
		this.scanPane = scanPane;
		this.numRafale = numRafale;
		this.view = view;
		this.rafaleNode = rafaleNode;
	}
}
