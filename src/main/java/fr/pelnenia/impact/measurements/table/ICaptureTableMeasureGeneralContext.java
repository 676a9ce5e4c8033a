package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;

/** Contexte d'edition des colonnes de la table : colonne en cours d'edition, un contexte de mesure par colonne. */
public interface ICaptureTableMeasureGeneralContext extends ICaptureMeasGeneralContext<ICaptureMeasContext> {

	INode<Integer> getCurrentMeasIntegerContextNode();
}
