package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.swing.UiFactory;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Menu of the edition modes of the recording and review screens (front panel "mode" key); the UT
 * settings entry opens the sub-menu of its modes.
 */
public class UiMenuModePopup extends AModeMenuPopup {

    private UiSubMenuModePopup uiSubMenuModePopup;

    public UiMenuModePopup() {
        super(new LocalizedStringConstant("Mode"), EditionMode.None, EditionMode.ViewTools, EditionMode.UTSettings, EditionMode.Gate,
                EditionMode.SoftGate, EditionMode.Cursor, EditionMode.AcquisitionOffsets, EditionMode.AnalysisOffsets,
                EditionMode.AcquisitionArea, EditionMode.AnalysisArea, EditionMode.TofdTools, EditionMode.Indication,
                EditionMode.Specimen);
    }

    public UiSubMenuModePopup getUiSubMenuModePopup() {
        if (uiSubMenuModePopup == null) {
            uiSubMenuModePopup = UiFactory.createUiEx(UiSubMenuModePopup.class);
        }
        return uiSubMenuModePopup;
    }
}
