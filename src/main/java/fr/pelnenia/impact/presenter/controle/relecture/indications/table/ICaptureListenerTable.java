/*
 * Callback given the indication of a double-clicked table row.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

public interface ICaptureListenerTable {

	void onActionDoubleClicked(ICaptureIndication indication);
}
