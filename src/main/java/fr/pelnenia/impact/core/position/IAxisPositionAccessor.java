package fr.pelnenia.impact.core.position;

/**
 * Positions of the indexes of an axis (scanning or increment): index i is at getPosition(i).
 */
public interface IAxisPositionAccessor {

	/** @return the (fractional) index of a position on the axis */
	double getIndex(double position);

	/** @return the position of a (fractional) index */
	double getPosition(double index);

	/** @return the number of positions of the axis */
	int getPositionCount();
}
