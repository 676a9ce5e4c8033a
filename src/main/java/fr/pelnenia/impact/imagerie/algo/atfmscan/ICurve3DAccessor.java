package fr.pelnenia.impact.imagerie.algo.atfmscan;

import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

/**
 * Points of a curve drawn in the 3D view: getNbPoint() values spread evenly from getXMin() to getXMax().
 */
public interface ICurve3DAccessor extends IAccessor {

	int getNbPoint();

	double getValue(int index);

	double getXMin();

	double getXMax();
}
