package fr.pelnenia.impact.imagerie.algo.pic;

import java.beans.PropertyChangeListener;

/**
 * Last echo-dynamic peak shown by a view; listeners get a "echoPeak" property change at each update.
 */
public interface IEchoPeakResult {

	String ECHO_PEAK = "echoPeak";

	EchoPeak getEchoPeak();

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
