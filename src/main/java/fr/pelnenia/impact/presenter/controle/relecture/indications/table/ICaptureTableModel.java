package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristic;

import javax.swing.table.TableModel;

/** Modele Swing d'une table d'indications : une colonne par caracteristique. */
public interface ICaptureTableModel extends TableModel {

	ICaptureCharacteristic getCaptureCharacteristic(int column);

	String getColumnId(int column);

	ICaptureCharacteristicTableEditorProvider getCharaTableEditorProvider();

	/** Selection multiple (cases a cocher) active. */
	INode<Boolean> getMultiSelectionNode();

	/** Affichage des indications enfants d'un groupe. */
	INode<Boolean> getDisplayChildsNode();
}
