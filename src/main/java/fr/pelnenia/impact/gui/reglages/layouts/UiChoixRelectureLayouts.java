package fr.pelnenia.impact.gui.reglages.layouts;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;

/**
 * Library chooser of the analysis layouts: the library tree with its file operations (new folder, cut, paste,
 * rename, delete) and the preview of the item selected; its presenter loads the item chosen.
 */
public class UiChoixRelectureLayouts extends UiChoixBase {

	public UiChoixRelectureLayouts() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_RELECTURE_LAYOUT), true);
	}

	@Override
	public ILocalizedString getDeleteFilePopupTitle() {
		return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_RELECTURE_LAYOUT);
	}

	@Override
	public ILocalizedString getDeleteFilePopupMessage() {
		return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD);
	}
}
