package fr.pelnenia.impact.gui.tools;

import fr.m2m.resources.ILocalizedString;

/**
 * Popup with a title, a content panel and a button panel, filled by the subclasses.
 */
public class ModelImpactPopup extends AModelImpactPopup {

	public ModelImpactPopup(ILocalizedString title, int height) {
		super(title, height);
	}

	public ModelImpactPopup(ILocalizedString title) {
		super(title);
	}
}
