package fr.pelnenia.impact.presenter.calibration.calibamp;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;

/**
 * What the DAC/TCG displays need of an amplitude calibration: where the curve starts (time of
 * the acquisition window start), over which range, the time of the synchronising gate when the
 * curve follows an interface echo, and whether a curve was computed.
 */
public interface ICalibrationAmplitudeSupport extends IReleaseResources {

	/** Whether the DAC (or TCG) curve of the salvo was computed. */
	enum EnumComputedDac {
		NOT_COMPUTED, COMPUTED
	}

	/** Start time of the curve (µs). */
	IRONode<Double> getTcgStartPointNode();

	/** Time range covered by the curve (µs). */
	IRONode<Double> getRangeNode();

	/** Time of the synchronising gate's start (µs), 0 when the salvo has none. */
	IRONode<Double> getSynchronizingTimeNode();

	IRONode<EnumComputedDac> getComputedDacNode();
}
