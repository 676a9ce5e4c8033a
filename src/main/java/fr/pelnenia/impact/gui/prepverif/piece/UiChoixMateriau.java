package fr.pelnenia.impact.gui.prepverif.piece;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;

/**
 * Library chooser of the materials: the library tree with its file operations (new folder, cut, paste,
 * rename, delete) and the preview of the item selected; its presenter loads the item chosen.
 */
public class UiChoixMateriau extends UiChoixBase {

	public UiChoixMateriau() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_MATERIAL), true, false);
	}

	@Override
	public ILocalizedString getDeleteFilePopupTitle() {
		return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_MATERIAL);
	}

	@Override
	public ILocalizedString getDeleteFilePopupMessage() {
		return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD);
	}
}
