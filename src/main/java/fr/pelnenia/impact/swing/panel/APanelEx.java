package fr.pelnenia.impact.swing.panel;

/**
 * Base of the screen panels driven by an APresenterEx (presenter with its own context); building
 * and showing: see APanelBase.
 */
public abstract class APanelEx extends APanelBase {

	public APanelEx() {
		super();
	}

	/** For panels that build their content in their own constructor. */
	protected APanelEx(Void built) {
		super(built);
	}
}
