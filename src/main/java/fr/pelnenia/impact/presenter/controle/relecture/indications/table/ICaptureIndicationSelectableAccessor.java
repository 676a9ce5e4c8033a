package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

/** Acces aux lignes de la table, dans l'ordre affiche (trie). */
public interface ICaptureIndicationSelectableAccessor {

	int getCountIndications();

	ICaptureIndicationSelectable getCaptureIndications(int row);

	/** Ligne de l'indication, -1 si absente. */
	int getCaptureRowIndex(ICaptureIndication indication);
}
