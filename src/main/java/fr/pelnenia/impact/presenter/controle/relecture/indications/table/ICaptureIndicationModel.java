package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;

/** Modele des tables d'indications (liste et edition). */
public interface ICaptureIndicationModel {

	ICaptureIndicationManager getIndicationManager();

	ICaptureTableModel getTableModelToDisplay();

	ICaptureTableModel getTableModelToDisplayEdition();

	ICaptureProviderSorter getProviderSorter();

	ICaptureIndicationSelectableAccessor getIndicationAccessor();

	ICaptureTableMeasureManager getTableCharacteristicManager();

	/** Change a chaque modification des donnees affichees. */
	IRONode<?> getDataChangedNode();

	/** Valeur : ICaptureIndicationSelected, les indications cochees de la table. */
	IRONode<?> getIndicationSelectedNode();
}
