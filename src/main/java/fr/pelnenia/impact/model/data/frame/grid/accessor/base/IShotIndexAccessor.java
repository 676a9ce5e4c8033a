package fr.pelnenia.impact.model.data.frame.grid.accessor.base;

/**
 * Gives the shot a view shows.
 */
public interface IShotIndexAccessor {

	int getShotIndex();
}
