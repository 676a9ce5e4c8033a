/*
 * Configures the shared UiChoixBase chooser for AA settings files. It passes its title and true to
 * the base, and supplies the title and message of the delete-file popup, all read from the default
 * resource bundle.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;

public class UiChoixAASettings extends UiChoixBase {

	public UiChoixAASettings() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_AA_SETTINGS), true);
	}

	@Override
	public ILocalizedString getDeleteFilePopupTitle() {
		// The delete popup title reuses the chooser's own title key.
		return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_AA_SETTINGS);
	}

	@Override
	public ILocalizedString getDeleteFilePopupMessage() {
		// Same message key as the characteristics chooser.
		return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD);
	}
}
