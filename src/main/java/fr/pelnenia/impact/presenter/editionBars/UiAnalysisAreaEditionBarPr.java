/*
 * Ties the analysis area bar to its close topic through the base presenter, with a context that
 * holds no node, so closing the bar neither restores nor keeps any model value.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.editionBars.UiAnalysisAreaEditionBar;


/**
 * Presenter of the analysis area bar.
 */
public class UiAnalysisAreaEditionBarPr extends AEditionBarPr<UiAnalysisAreaEditionBar, EditionBarContext<Object>> {

    public UiAnalysisAreaEditionBarPr(UiAnalysisAreaEditionBar component) {
        super(component, "Analysis_Area_Edition_Settings_Close");
    }

    @Override
    protected EditionBarContext<Object> createContext() {
        return EditionBarContext.none();
    }
}
