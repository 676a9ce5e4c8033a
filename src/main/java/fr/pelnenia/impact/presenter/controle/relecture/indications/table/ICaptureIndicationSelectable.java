package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

/** Ligne de la table : une indication. */
public interface ICaptureIndicationSelectable {

	ICaptureIndication getCaptureIndication();
}
