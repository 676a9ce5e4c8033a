package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;

/**
 * Edition bar of the gates (mode Gate).
 */
public class UiGateEditionBar extends AEditionBar {

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.Gate;
    }
}
