/*
 * Presenter for RenameFilePopup, using the shared save-as name check as is, with no extra
 * behaviour.
 */
package fr.pelnenia.impact.presenter.tools.popup.saveas;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;

public class RenameFilePopupPr extends ASaveAsFilePopupPr<RenameFilePopup>
{

    public RenameFilePopupPr(IGlobalContext context, RenameFilePopup component)
    {
        super(context, component);
    }

}
