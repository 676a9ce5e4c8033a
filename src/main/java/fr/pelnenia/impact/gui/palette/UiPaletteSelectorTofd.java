/*
 * A palette popup for the TOFD views, which passes the TOFD probe configuration label to the
 * shared palette selector base.
 */
package fr.pelnenia.impact.gui.palette;

import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.resources.LocalizedResources;

/**
 * Palette popup of the TOFD views.
 */
public class UiPaletteSelectorTofd extends UiPaletteSelectorBase {

    public UiPaletteSelectorTofd() {
        super(LocalizedResources.Specific.Equipment.Probe.LBL_CONFIG_TOFD);
    }
}
