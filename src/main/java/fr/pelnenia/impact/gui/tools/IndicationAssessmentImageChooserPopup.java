/*
 * Builds an image chooser titled with the indication images label, left in SCREENSHOTS mode, whose
 * getter returns the indication-assessment import browse popup instead of the generic one.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.gui.tools.popup.browse.IndicationAssessmentImportImageBrowsePopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.m2m.resources.LocalizedString;

/**
 * Chooser of the pictures of an indication (screenshots); pictures can be imported with the
 * import browse popup.
 */
@SuppressWarnings("serial")
public class IndicationAssessmentImageChooserPopup extends ImageChooserPopup {
	/**
	 * Separate from the parent's private field; the covariant override below returns this one, so
	 * callers through either type get the specialised popup.
	 */
	private IndicationAssessmentImportImageBrowsePopup importImageBrowsePopup;

	public IndicationAssessmentImageChooserPopup() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Analysis.Rapport.Generation.Indications.LBL_IMAGES));
	}

	public IndicationAssessmentImportImageBrowsePopup getImportImageBrowsePopup() {
		// Created through UiFactory on first call and reused afterwards.
		if (importImageBrowsePopup == null) importImageBrowsePopup = UiFactory.createUi(IndicationAssessmentImportImageBrowsePopup.class);
		return importImageBrowsePopup;
	}
}
