/*
 * Displayed indications table: exposes its slider table, forces the selection onto one indication,
 * and registers listeners for row double-clicks.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.core.swing.table.JSliderTable;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

/** Table d'indications affichee. */
public interface ICaptureIndicationEditor {

	JSliderTable getTable();

	void forceSelectionIndication(ICaptureIndication indication);

	void addListenerTable(ICaptureListenerTable listenerTable);

	void removeListenerTable(ICaptureListenerTable listenerTable);
}
