package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;

/**
 * Edition bar of the cursors (mode Cursor).
 */
public class UiCursorEditionBar extends AEditionBar {

    @Override
    public EditionMode getEditionMode() {
        return EditionMode.Cursor;
    }
}
