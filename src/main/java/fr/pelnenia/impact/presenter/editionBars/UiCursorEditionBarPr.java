package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.editionBars.UiCursorEditionBar;


/**
 * Presenter of the cursor bar.
 */
public class UiCursorEditionBarPr extends AEditionBarPr<UiCursorEditionBar, EditionBarContext<Object>> {

    public UiCursorEditionBarPr(UiCursorEditionBar component) {
        super(component, "Analysis_CursorEdition_Close");
    }

    @Override
    protected EditionBarContext<Object> createContext() {
        return EditionBarContext.none();
    }
}
