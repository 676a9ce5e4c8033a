package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;

/**
 * Edition bar of the analysis area (mode AnalysisArea).
 */
public class UiAnalysisAreaEditionBar extends AEditionBar {

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.AnalysisArea;
    }
}
