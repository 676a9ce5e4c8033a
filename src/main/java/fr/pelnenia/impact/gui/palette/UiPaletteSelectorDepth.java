/*
 * Adds nothing to UiPaletteSelectorBase but its constructor key, which reuses the depth label of
 * report generation's ultrasound setup section.
 */
package fr.pelnenia.impact.gui.palette;

import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.resources.LocalizedResources;

/**
 * Palette popup of the depth views.
 */
public class UiPaletteSelectorDepth extends UiPaletteSelectorBase {

    public UiPaletteSelectorDepth() {
        super(LocalizedResources.Specific.Analysis.Rapport.Generation.UltrasoundSetup.LBL_DEPTH);
    }
}
