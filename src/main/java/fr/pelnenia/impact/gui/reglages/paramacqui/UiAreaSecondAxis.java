package fr.pelnenia.impact.gui.reglages.paramacqui;

/**
 * Fields of the index axis of the scan area, as the references screen shows them.
 */
@SuppressWarnings("serial")
public class UiAreaSecondAxis extends UiAreaSecondAxisBase {
}
