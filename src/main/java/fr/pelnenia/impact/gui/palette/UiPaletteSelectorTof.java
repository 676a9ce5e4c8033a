/*
 * Adds nothing to UiPaletteSelectorBase but its constructor key, which LangUtils.getBundleKey
 * derives from the EnumAscanUnit.TOF constant, not from a fixed resource.
 */
package fr.pelnenia.impact.gui.palette;

import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;

/**
 * Palette popup of the time-of-flight views.
 */
public class UiPaletteSelectorTof extends UiPaletteSelectorBase {

    public UiPaletteSelectorTof() {
        super(LangUtils.getBundleKey(EnumAscanUnit.TOF));
    }
}
