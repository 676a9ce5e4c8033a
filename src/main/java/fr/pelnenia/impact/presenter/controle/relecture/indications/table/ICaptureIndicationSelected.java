/*
 * Checked indications of the table, the value held by the model's indication-selected node.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

import java.util.List;

/** Indications cochees dans la table. */
public interface ICaptureIndicationSelected {

	List<ICaptureIndication> getAllSelectedIndications();
}
