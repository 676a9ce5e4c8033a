/*
 * Adds nothing to UiPaletteSelectorBase but its constructor key, which reuses the display title
 * label; UiImpact builds one lazily through UiFactory.createUiEx.
 */
package fr.pelnenia.impact.gui.palette;

import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.resources.LocalizedResources;

/**
 * Palette popup of the amplitude views.
 */
public class UiPaletteSelectorAmp extends UiPaletteSelectorBase {

    public UiPaletteSelectorAmp() {
        super(LocalizedResources.Specific.Configuration.Display.Interior.LBL_DISPLAY_TITLE);
    }
}
