package fr.pelnenia.impact.utils.raypath.projector;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;

/**
 * Projects 3D ray paths into the plane of a view.
 */
public interface IRaypathProjector {

	/** @return the ray path in the view's plane, null for a null ray path */
	RayPath project(RayPath3D raypath);
}
