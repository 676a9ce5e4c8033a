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

	/** Plane of the image (U across, V down: its system's u and w, see RayPath3D.getProjectionXZ); null when the image is drawn shot by time. */
	CoordSystemImm getCoordSystemImm();

	Patchwork getPatchWork();

	int getSkipCount();
}
