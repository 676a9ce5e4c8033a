package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.gui.editionBars.UiSubMenuModePopup;

/**
 * Presenter of the UT settings sub-menu (analysis or scan settings).
 */
public class UiSubMenuModePopupPr extends AModeMenuPopupPr<UiSubMenuModePopup> {

    public UiSubMenuModePopupPr(UiSubMenuModePopup component) {
        super(component);
    }
}
