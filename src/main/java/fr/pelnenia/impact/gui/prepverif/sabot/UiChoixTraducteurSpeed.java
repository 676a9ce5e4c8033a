package fr.pelnenia.impact.gui.prepverif.sabot;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;

/**
 * Library chooser of the transducers (wedge velocity verification): the library tree with its file operations (new folder, cut, paste,
 * rename, delete) and the preview of the item selected; its presenter loads the item chosen.
 */
public class UiChoixTraducteurSpeed extends UiChoixBase {

	public UiChoixTraducteurSpeed() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_TRANSDUCER), true);
	}

	@Override
	public ILocalizedString getDeleteFilePopupTitle() {
		return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_TRANSDUCER);
	}

	@Override
	public ILocalizedString getDeleteFilePopupMessage() {
		return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD);
	}
}
