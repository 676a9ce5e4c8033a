package fr.pelnenia.impact.gui.tools;

import fr.m2m.resources.ILocalizedString;

/**
 * Information popup closed by its OK button.
 */
public class PopUpOK extends EmptyImpactPopupOK {

	public PopUpOK(ILocalizedString title) {
		super(title);
	}
}
