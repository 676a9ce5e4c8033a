package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.uimodel.Patchwork;

/**
 * Ray paths of the shots drawn by a true-geometry B-scan (patchwork): shots
 * [getFirstTrajetNum(), getFirstTrajetNum() + getNbTrajets()), the plane they are drawn in and
 * the number of skips (reflections on the specimen walls) shown.
 */
public interface ITrajetAccessor {

	int getFirstTrajetNum();

	int getNbTrajets();

	/** Ray path of a shot (absolute shot number). */
	RayPath3D getRayPath3D(int numTraj);

	/** Plane of the image: U across, V along the depth. */
	CoordSystemImm getCoordSystemImm();

	Patchwork getPatchWork();

	int getSkipCount();
}
