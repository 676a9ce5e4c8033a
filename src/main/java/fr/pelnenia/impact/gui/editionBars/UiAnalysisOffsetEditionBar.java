package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;

/**
 * Edition bar of the analysis offsets (mode AnalysisOffsets).
 */
public class UiAnalysisOffsetEditionBar extends AEditionBar {

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.AnalysisOffsets;
    }
}
