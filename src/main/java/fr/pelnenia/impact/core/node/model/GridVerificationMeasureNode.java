/*
 * Wraps one grid verification measure, made of a list of rows and an nbSDH count, plus an enum
 * naming the possible outcomes of a measure.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.GridVerificationMeasure;
import fr.pelnenia.impact.uimodel.GridVerificationMeasureRow;

public class GridVerificationMeasureNode extends APropertyNode<GridVerificationMeasure> {
	public GridVerificationMeasureNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<GridVerificationMeasure> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Rows come back as one list node, not as a single value node.
	 */
	public ListPropertyNode<GridVerificationMeasureRow> getRowsListNode() { return getChildListNode("rows", GridVerificationMeasureRow.class); } //$NON-NLS-1$
	/**
	 * No code here compares the row count with nbSDH or computes a GridVerificationMeasureResult;
	 * the enum only lists the outcomes.
	 */
	public IntegerPropertyNode getNbSDHNode() { return getIntegerNode("nbSDH"); } //$NON-NLS-1$
	/** Outcome of a grid verification measure. */
	public static enum GridVerificationMeasureResult { VALID, NOT_SAME_NUMBER_SDH, SATURATED_MEASURE, SDH_NON_DETECTED, GREATER_THAN_TOLERANCE }
}
