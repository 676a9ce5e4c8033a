package fr.pelnenia.impact.gui.calibration;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;

/**
 * Library chooser of the TCG files: the library tree with its file operations and the summary of
 * the TCG selected; its presenter loads the TCG chosen into the current salvo.
 */
public class UiChoixTcg extends UiChoixBase {

	public UiChoixTcg() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_TITLE_TCG), true, false);
	}

	@Override
	public ILocalizedString getDeleteFilePopupTitle() {
		return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_TITLE_TCG);
	}

	@Override
	public ILocalizedString getDeleteFilePopupMessage() {
		return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD);
	}
}
