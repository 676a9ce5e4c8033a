package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.editionBars.UiAnalysisOffsetEditionBar;
import fr.pelnenia.impact.uimodel.AnalysisOffset;

/**
 * Presenter of the analysis offsets bar: the offsets edited are undone when the bar closes without validation.
 */
public class UiAnalysisOffsetEditionBarPr extends AEditionBarPr<UiAnalysisOffsetEditionBar, EditionBarContext<AnalysisOffset>> {

    public UiAnalysisOffsetEditionBarPr(UiAnalysisOffsetEditionBar component) {
        super(component, "Analysis_Offset_Edition_Close");
    }

    @Override
    protected EditionBarContext<AnalysisOffset> createContext() {
        return EditionBarContext.of(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode());
    }
}
