package fr.pelnenia.impact.core.utils;

/**
 * Something that is active or not (a presenter is active while its screen is shown). Updates
 * registered with addActivityUpdate are told when the activity changes, so that they refresh on
 * activation.
 */
public interface IActivity {
	boolean isActive();

	void addActivityUpdate(IActivityUpdate update);

	/** Stops telling an update; implementations that keep updates remove it. */
	default void removeActivityUpdate(IActivityUpdate update) {
	}
}
