package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar;
import fr.pelnenia.impact.uimodel.Calibration;

/**
 * Presenter of the UT settings bar (salvo settings of the calibration).
 */
public class UiUTEditionBarPr extends AEditionBarPr<UiUTEditionBar, EditionBarContext<Calibration>> {

    public UiUTEditionBarPr(UiUTEditionBar component) {
        super(component, "UTSettingsClose");
    }

    @Override
    protected EditionBarContext<Calibration> createContext() {
        return EditionBarContext.of(DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode());
    }

    /** Drops the UT settings edited since the bar was shown. */
    public void cancel() {
        getContext().undo();
    }
}
