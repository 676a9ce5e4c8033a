/*
 * Builds an image chooser titled with the indication images label, kept in SCREENSHOTS mode, that
 * supplies the indication import browse popup in place of the generic one.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.gui.tools.popup.browse.IndicationImportImageBrowsePopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.m2m.resources.LocalizedString;

/**
 * Chooser of the pictures of an indication (screenshots); pictures can be imported with the
 * import browse popup.
 */
@SuppressWarnings("serial")
public class IndicationImageChooserPopup extends ImageChooserPopup {
	/**
	 * Distinct from the parent's private field; the override below returns this specialised
	 * instance to every caller.
	 */
	private IndicationImportImageBrowsePopup importImageBrowsePopup;

	public IndicationImageChooserPopup() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_IMAGES));
	}

	public IndicationImportImageBrowsePopup getImportImageBrowsePopup() {
		// Created through UiFactory on first call and reused.
		if (importImageBrowsePopup == null) importImageBrowsePopup = UiFactory.createUi(IndicationImportImageBrowsePopup.class);
		return importImageBrowsePopup;
	}
}
