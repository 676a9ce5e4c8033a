package fr.pelnenia.impact.access.dataAccess.base;

import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.m2m.capture.collection.list.FloatList;

/**
 * Data access whose peaks can be recomputed in a soft gate (a gate set in review, over the
 * recorded signals).
 */
public interface ISoftGateDataAccess extends IDataAccess {

	/**
	 * Sets the soft gate.
	 *
	 * @param startList start time of the gate for each shot
	 * @param endList end time of the gate for each shot
	 * @return true when the soft gate changed
	 */
	boolean setSoftGate(Range range, EnumModeDetection detection, Threshold threshold, double gainSoft,
			FloatingGateStruct floatingGate, FloatList startList, FloatList endList);

	/**
	 * Comes back to the recorded gate.
	 *
	 * @return true when a soft gate was set
	 */
	boolean resetSoftGate();
}
