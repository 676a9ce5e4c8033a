package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.EditionMode;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Sub-menu of the UT settings modes: settings of the analysis or of the scan.
 */
public class UiSubMenuModePopup extends AModeMenuPopup {

    public UiSubMenuModePopup() {
        super(new LocalizedStringConstant("UT"), EditionMode.Analysis, EditionMode.Scan);
    }
}
