package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base;

import java.awt.image.IndexColorModel;

import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;

/**
 * Data of a B-scan (one image column or patch per shot): the signals of the shots and how their
 * amplitudes are coloured.
 */
public interface IPatchWorkAccessor extends IAccessor {

	/** Ray paths of the shots (true geometry); null when the image is drawn shot by time. */
	ITrajetAccessor getTrajetAccessor();

	double getStartTime(int shotId);

	double getEndTime(int shotId);

	/** Signal of the shot, null when the frame has none. */
	ISignalData getSignal(int shotId);

	/** Amplitude shown as 100 % (full scale). */
	double getAmpRef();

	IndexColorModel getIndexColorModel();

	float getMinColorThreshold();

	float getMaxColorThreshold();

	MagFilter getMagFilter();

	/** Index in the colour model of an amplitude; -1 for no data (NaN). */
	int getColorIndex(double amplitude);
}
