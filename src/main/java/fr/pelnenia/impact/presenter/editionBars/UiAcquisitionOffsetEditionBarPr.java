package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.editionBars.UiAcquisitionOffsetEditionBar;
import fr.pelnenia.impact.uimodel.AnalysisOffset;

/**
 * Presenter of the acquisition offsets bar: the offsets edited are validated when the bar closes.
 */
public class UiAcquisitionOffsetEditionBarPr extends AEditionBarPr<UiAcquisitionOffsetEditionBar, EditionBarContext<AnalysisOffset>> {

    public UiAcquisitionOffsetEditionBarPr(UiAcquisitionOffsetEditionBar component) {
        super(component, "Acquisition_Offset_Edition_Close");
    }

    @Override
    protected EditionBarContext<AnalysisOffset> createContext() {
        return EditionBarContext.of(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode());
    }
}
