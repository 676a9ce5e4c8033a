package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import javax.swing.JTable;

/** Editeurs / rendus des colonnes de caracteristiques. */
public interface ICaptureCharacteristicTableEditorProvider {

	/** Comportement etendu d'une colonne (clic sur l'entete, action sur les lignes). */
	interface IExtendedBehaviour {
		void actionHeader();

		void action(int col, int row, int[] rows);
	}

	void customizeTable(JTable table, ICaptureTableModel captureTableModel, ICaptureProviderTableColor providerTableColor,
			ICaptureProviderTableColor providerTableColorHeader, ICaptureProviderTableSizing captureProviderTableSizing);

	void notifyCommit();

	Class<?> getTypeCharacteristicFromId(String id);

	boolean isCellEditableFromId(String id);

	boolean isExtendedBehaviour(String id);

	IExtendedBehaviour getExtendedBehaviour(String id);
}
