/*
 * Contract for one characteristic column of the capture indication table: an identifier, the
 * column class that keys its renderer and editor, whether it is editable, a hook that installs
 * both on the table, and a call to end an edit in progress.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.table.editor;

import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureCharacteristicTableEditorProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureProviderTableColor;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureProviderTableSizing;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;

import javax.swing.JTable;

public interface ICaptureCharaEditor {

	public String getIdentifiant();

	/**
	 * By default the header and cell actions do nothing.
	 */
	public default ICaptureCharacteristicTableEditorProvider.IExtendedBehaviour getExtendedBehaviour() {
		return new ICaptureCharacteristicTableEditorProvider.IExtendedBehaviour() {

			@Override
			public void actionHeader() {

			}

			@Override
			public void action(final int col, final int row, final int rows[]) {
			}
		};
	}

	public void customizeTable(JTable table, ICaptureTableModel captureTableModel,
			ICaptureProviderTableColor providerTableColor, ICaptureProviderTableColor providerTableColorHeader,
			ICaptureProviderTableSizing captureProviderTableSizing);

	public Class<?> getType();

	public boolean isEditable();

	public void notifyCommit();
}
