/*
 * Presenter for RecordingFilePopup, relying entirely on the inherited name check that drives its
 * validate button.
 */
package fr.pelnenia.impact.presenter.tools.popup.saveas;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.tools.popup.saveas.RecordingFilePopup;

public class RecordingFilePopupPr extends ASaveAsFilePopupPr<RecordingFilePopup>
{
    public RecordingFilePopupPr(IGlobalContext context, RecordingFilePopup component)
    {
        super(context, component);
    }

}
