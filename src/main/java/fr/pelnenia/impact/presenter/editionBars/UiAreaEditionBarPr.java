/*
 * Ties the acquisition area bar to its close topic through the base presenter, with a context
 * holding no node, so undo and validate change no model value.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.editionBars.UiAreaEditionBar;


/**
 * Presenter of the acquisition area bar.
 */
public class UiAreaEditionBarPr extends AEditionBarPr<UiAreaEditionBar, EditionBarContext<Object>> {

    public UiAreaEditionBarPr(UiAreaEditionBar component) {
        super(component, "Area_Edition_Settings_Close");
    }

    @Override
    protected EditionBarContext<Object> createContext() {
        return EditionBarContext.none();
    }
}
