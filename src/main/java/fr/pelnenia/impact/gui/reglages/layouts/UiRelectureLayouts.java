package fr.pelnenia.impact.gui.reglages.layouts;

import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

public class UiRelectureLayouts extends ALayouts {

    /**
     * Same title key as UiLayouts, resolved once at class initialisation, so the default bundle
     * must be ready before this class loads.
     */
    private static final ILocalizedString localizedString = new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.Display.Interior.LBL_DISPLAY_TITLE);

    private UiRelectureLayoutsFrameLeft uiRelectureLayoutsFrameLeft;
    private UiRelectureLayoutsFrameRight uiRelectureLayoutsFrameRight;

    protected UiChoixRelectureLayouts choixRelectureLayoutsPopUp;

    public UiRelectureLayouts() {
        super(localizedString);
    }

    @Override
    public final ALayoutsFrameLeft getALayoutsFrameLeft() {
        if (this.uiRelectureLayoutsFrameLeft == null) {
            this.uiRelectureLayoutsFrameLeft = UiFactory.createUiEx(UiRelectureLayoutsFrameLeft.class);
        }
        return this.uiRelectureLayoutsFrameLeft;
    }

    @Override
    public final ALayoutsFrameRight getALayoutsFrameRight() {
        if (this.uiRelectureLayoutsFrameRight == null) {
            this.uiRelectureLayoutsFrameRight = UiFactory.createUiEx(UiRelectureLayoutsFrameRight.class);
        }
        return this.uiRelectureLayoutsFrameRight;
    }

    public SaveFileFolderPopup getLayoutSaveFileFolderPopup() {
        // The save popup is shared with UiLayouts, which sets LAYOUT mode, so the mode is set
        // again on every fetch before the popup is returned.
        this.getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.RELECTURE_LAYOUT);
        return this.getFrameImpact().getUiImpact().getSaveFileFolderPopup();
    }

    public UiChoixRelectureLayouts getUiChoixRelectureLayoutsPopUp() {
        // Built on first request and then reused for later calls.
        if (this.choixRelectureLayoutsPopUp == null) {
            this.choixRelectureLayoutsPopUp = UiFactory.createUiEx(UiChoixRelectureLayouts.class);
        }
        return this.choixRelectureLayoutsPopUp;
    }
}
