package fr.pelnenia.impact.imagerie.algo.pic;

import java.beans.PropertyChangeListener;

/**
 * Last peak shown by a peak view; listeners get a "peak" property change at each update.
 */
public interface IPeakResult {

	String PEAK = "peak";

	IPeak getPeak();

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
