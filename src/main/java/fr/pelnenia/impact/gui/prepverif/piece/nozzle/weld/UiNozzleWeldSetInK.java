package fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld;

/**
 * Profile panel of a nozzle weld of type SetInK (fields of UiNozzleWeldProfile; its presenter binds
 * the ones this type uses).
 */
public class UiNozzleWeldSetInK extends UiNozzleWeldProfile {
}
