/*
 * Keeps the latest echo-dynamic peak, null until the first set, and tells registered listeners
 * through an ECHO_PEAK property change whenever setEchoPeakValue replaces it.
 */
package fr.pelnenia.impact.imagerie.algo.pic;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holder of the last echo-dynamic peak of a view.
 */
public class EchoPeakResult implements IEchoPeakResult {

	private final PropertyChangeSupport support = new PropertyChangeSupport(this);
	private EchoPeak echoPeak;

	public void setEchoPeakValue(EchoPeak value) {
		EchoPeak old = echoPeak;
		echoPeak = value;
		// PropertyChangeSupport fires nothing when old and new are equal and non-null, so setting
		// the same peak twice notifies nobody.
		support.firePropertyChange(ECHO_PEAK, old, value);
	}

	@Override
	public EchoPeak getEchoPeak() {
		return echoPeak;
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
