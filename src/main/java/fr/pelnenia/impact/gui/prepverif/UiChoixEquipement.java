package fr.pelnenia.impact.gui.prepverif;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup.EnumSaveFileMode;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;

/**
 * Library chooser of the summary's Load buttons: the specimens, transducers or scanners of the
 * library (the kind is the library's save mode: SPECIMEN, TRANSDUCER or SCANNER), with the file
 * operations and the preview of the item selected; its presenter loads the item chosen.
 */
public class UiChoixEquipement extends UiChoixBase {

	private final EnumSaveFileMode mode;

	public UiChoixEquipement(EnumSaveFileMode mode) {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), mode.getBundleKey()), true);
		this.mode = mode;
	}

	/** Kind of item chosen. */
	public EnumSaveFileMode getMode() {
		return mode;
	}

	@Override
	public ILocalizedString getDeleteFilePopupTitle() {
		return new LocalizedString(ResourceService.getDefault().getBundle(), mode.getBundleKey());
	}

	@Override
	public ILocalizedString getDeleteFilePopupMessage() {
		return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD);
	}
}
