package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.editionBars.UiTofdToolsEditionBar;
import fr.pelnenia.impact.uimodel.TofdToolsMap;

/**
 * Presenter of the TOFD tools bar: the TOFD tools edited are undone when the bar closes.
 */
public class UiTofdToolsEditionBarPr extends AEditionBarPr<UiTofdToolsEditionBar, EditionBarContext<TofdToolsMap>> {

    public UiTofdToolsEditionBarPr(UiTofdToolsEditionBar component) {
        super(component, "Analysis_TofdToolsEdition_Close");
    }

    @Override
    protected EditionBarContext<TofdToolsMap> createContext() {
        return EditionBarContext.of(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode());
    }
}
