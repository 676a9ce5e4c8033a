package fr.pelnenia.impact.core;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.util.NativeRaypathTools;

/**
 * Ray paths of the engine format (points x, y, z, time) as 3D ray paths of the views.
 */
public final class ImpactRaypathTools {

	private ImpactRaypathTools() {
	}

	public static RayPath3D convertTrajetToRayPath3D(double[] trajet) {
		return new RayPath3D(NativeRaypathTools.extractTrajet(trajet), NativeRaypathTools.extractTime(trajet));
	}
}
