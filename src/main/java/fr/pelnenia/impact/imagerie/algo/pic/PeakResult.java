package fr.pelnenia.impact.imagerie.algo.pic;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holder of the last peak of a peak view.
 */
public class PeakResult implements IPeakResult {

	private final PropertyChangeSupport support = new PropertyChangeSupport(this);
	private Peak peak;

	public PeakResult() {
	}

	/** Stores the peak (null allowed) and notifies the listeners. */
	public void updatePeak(Peak newPeak) {
		Peak old = peak;
		peak = newPeak;
		support.firePropertyChange(PEAK, old, newPeak);
	}

	@Override
	public IPeak getPeak() {
		return peak;
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}
}
