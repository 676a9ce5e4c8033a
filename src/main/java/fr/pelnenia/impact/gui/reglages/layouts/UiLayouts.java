/*
 * Display-layout settings screen that fills the two frames of ALayouts with its own left and right
 * frame classes and holds the layout choice popup. The frames and popup are built lazily through
 * UiFactory.createUiEx on first request, and the shared save popup is switched to LAYOUT mode each
 * time this screen asks for it.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

public class UiLayouts extends ALayouts {

    /**
     * Resolved once, when the class is initialised, so the default resource bundle must be
     * available before UiLayouts is first loaded.
     */
    private static final ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.Display.Interior.LBL_DISPLAY_TITLE);

    private UiLayoutsFrameLeft uiLayoutsFrameLeft;
    private UiLayoutsFrameRight uiLayoutsFrameRight;

    protected UiChoixLayouts choixLayoutsPopUp;

    public UiLayouts() {
        super(localizedString);
    }

    @Override
    public final ALayoutsFrameLeft getALayoutsFrameLeft() {
        if (this.uiLayoutsFrameLeft == null) {
            this.uiLayoutsFrameLeft = UiFactory.createUiEx(UiLayoutsFrameLeft.class);
        }
        return this.uiLayoutsFrameLeft;
    }

    @Override
    public final ALayoutsFrameRight getALayoutsFrameRight() {
        if (this.uiLayoutsFrameRight == null) {
            this.uiLayoutsFrameRight = UiFactory.createUiEx(UiLayoutsFrameRight.class);
        }
        return this.uiLayoutsFrameRight;
    }

    public SaveFileFolderPopup getLayoutSaveFileFolderPopup() {
        // The save popup is one object taken from the main UI, so the mode is set again on every
        // fetch: the replay-layout screen sets its own mode on the same popup.
        this.getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.LAYOUT);
        return this.getFrameImpact().getUiImpact().getSaveFileFolderPopup();
    }

    public UiChoixLayouts getUiChoixLayoutsPopUp() {
        if (this.choixLayoutsPopUp == null) {
            this.choixLayoutsPopUp = UiFactory.createUiEx(UiChoixLayouts.class);
        }
        return this.choixLayoutsPopUp;
    }
}
