package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar;


/**
 * Presenter of the indication bar.
 */
public class UiIndicationEditionBarPr extends AEditionBarPr<UiIndicationEditionBar, EditionBarContext<Object>> {

    public UiIndicationEditionBarPr(UiIndicationEditionBar component) {
        super(component, "Analysis_IndicationEdition_Close");
    }

    @Override
    protected EditionBarContext<Object> createContext() {
        return EditionBarContext.none();
    }
}
