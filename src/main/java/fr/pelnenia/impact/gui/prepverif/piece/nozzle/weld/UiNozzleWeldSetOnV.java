package fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld;

/**
 * Profile panel of a nozzle weld of type SetOnV (fields of UiNozzleWeldProfile; its presenter binds
 * the ones this type uses).
 */
public class UiNozzleWeldSetOnV extends UiNozzleWeldProfile {
}
