package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;

/**
 * Edition bar of the TOFD tools (mode TofdTools).
 */
public class UiTofdToolsEditionBar extends AEditionBar {

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.TofdTools;
    }
}
