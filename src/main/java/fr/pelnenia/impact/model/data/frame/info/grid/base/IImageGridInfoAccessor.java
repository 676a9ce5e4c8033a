package fr.pelnenia.impact.model.data.frame.info.grid.base;

/**
 * Size of the grid of the frames of a salvo during acquisition: scanning positions, increment
 * positions and shots of each frame.
 */
public interface IImageGridInfoAccessor {

	int getScanningCount();

	int getIncrementCount();

	int getShotCount();
}
