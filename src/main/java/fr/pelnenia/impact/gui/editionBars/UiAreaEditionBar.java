package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;

/**
 * Edition bar of the acquisition area (mode AcquisitionArea).
 */
public class UiAreaEditionBar extends AEditionBar {

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.AcquisitionArea;
    }
}
