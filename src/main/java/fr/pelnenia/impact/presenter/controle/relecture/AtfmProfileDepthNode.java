package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.ANode;

/**
 * Depth of the ATFM profile shown by a view context (gate 30). The stand-in view library gives no
 * profile for a view context, so the depth stays at the specimen surface (0) and is re-announced
 * whenever the context changes.
 */
public class AtfmProfileDepthNode extends ANode<Double> {

	private final IIbstViewContext viewContext;

	public AtfmProfileDepthNode(IIbstViewContext viewContext) {
		super(Double.class);
		this.viewContext = viewContext;
		setValue(0.0);
		if (viewContext != null && viewContext.getContextChangedNode() != null) {
			viewContext.getContextChangedNode().addPropertyChangeListener(e -> invalidate());
		}
	}

	public IIbstViewContext getViewContext() {
		return viewContext;
	}
}
