package fr.pelnenia.impact.core.utils;

/**
 * Receiver of the activity changes of an IActivity.
 */
public interface IActivityUpdate {
	void update(IActivity activity);
}
