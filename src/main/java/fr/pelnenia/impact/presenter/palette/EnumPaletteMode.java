package fr.pelnenia.impact.presenter.palette;

/**
 * What a palette popup edits: the palette of a view (VIEW_MODE), or the default palette of the
 * preferences (PREFERENCES_MODE: no apply-to choice, no save/reset as default).
 */
public enum EnumPaletteMode {
    VIEW_MODE,
    PREFERENCES_MODE;
}
