package fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld;

/**
 * Profile panel of a nozzle weld of type SetInV (fields of UiNozzleWeldProfile; its presenter binds
 * the ones this type uses).
 */
public class UiNozzleWeldSetInV extends UiNozzleWeldProfile {
}
