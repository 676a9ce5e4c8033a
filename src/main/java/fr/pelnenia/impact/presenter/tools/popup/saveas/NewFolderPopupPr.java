/*
 * Presenter for NewFolderPopup, using the shared name and validate-button check unchanged and
 * adding nothing of its own.
 */
package fr.pelnenia.impact.presenter.tools.popup.saveas;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;

public class NewFolderPopupPr extends ASaveAsFilePopupPr<NewFolderPopup>
{

    public NewFolderPopupPr(IGlobalContext context, NewFolderPopup component)
    {
        super(context, component);
    }

}
