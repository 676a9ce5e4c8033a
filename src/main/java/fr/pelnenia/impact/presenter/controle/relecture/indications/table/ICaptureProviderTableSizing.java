package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

/** Largeurs des colonnes de la table des indications, par identifiant de colonne. */
public interface ICaptureProviderTableSizing {

	int getSizeColumn(String id, String label);

	void setSizeColumn(String id, int value);

	int getSizeMax(String id);

	void setSizeMax(String id, int value);

	boolean hasSizeMax(String id);
}
