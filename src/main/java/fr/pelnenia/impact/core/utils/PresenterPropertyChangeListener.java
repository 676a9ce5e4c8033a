/*
 * Gates property-change events on an IActivity: events arriving while it is inactive are dropped,
 * not queued. A subclass must therefore rebuild its state in entryRoutine when update reports
 * activation.
 */
package fr.pelnenia.impact.core.utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * PropertyChangeListener that only reacts while its presenter is active; on activation (update)
 * it runs entryRoutine.
 */
public abstract class PresenterPropertyChangeListener implements PropertyChangeListener, IActivityUpdate {
	private final IActivity activity;

	public PresenterPropertyChangeListener(IActivity activity) {
		this.activity = activity;
	}

	/**
	 * Final, so no subclass can skip the activity check.
	 */
	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
		if (activity.isActive()) {
			propertyChangeRoutine(evt);
		}
	}

	protected abstract void propertyChangeRoutine(PropertyChangeEvent evt);

	@Override
	public void update(IActivity activity) {
		if (activity.isActive()) entryRoutine();
	}

	protected void entryRoutine() {
	}
}
