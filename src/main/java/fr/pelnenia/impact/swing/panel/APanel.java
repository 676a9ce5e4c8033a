package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.IGlobalContext;

/**
 * Base of the screen panels driven by an APresenter (building and showing: see APanelBase).
 */
public abstract class APanel extends APanelBase {

	public APanel() {
		super();
	}

	/** For panels that build their content in their own constructor. */
	protected APanel(Void built) {
		super(built);
	}

	protected APanel(IGlobalContext context) {
		super(context);
	}
}
