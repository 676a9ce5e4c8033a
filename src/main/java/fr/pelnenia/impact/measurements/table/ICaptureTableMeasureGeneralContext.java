package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.impact.core.node.INode;

/** Contexte d'edition des colonnes de la table : colonne en cours d'edition. */
public interface ICaptureTableMeasureGeneralContext {

	INode<Integer> getCurrentMeasIntegerContextNode();
}
