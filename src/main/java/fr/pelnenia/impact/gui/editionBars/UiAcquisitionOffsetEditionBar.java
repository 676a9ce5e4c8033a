package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;

/**
 * Edition bar of the acquisition offsets (mode AcquisitionOffsets).
 */
public class UiAcquisitionOffsetEditionBar extends AEditionBar {

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.AcquisitionOffsets;
    }
}
