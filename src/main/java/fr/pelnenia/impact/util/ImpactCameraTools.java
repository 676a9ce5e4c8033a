package fr.pelnenia.impact.util;

import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Weld;

/**
 * Cameras of the 3D views.
 */
public final class ImpactCameraTools {

	private ImpactCameraTools() {
	}

	/**
	 * Camera showing the whole specimen: looking at its centre (half the thickness down, at the
	 * transducer's offset), from azimuth and elevation (degrees) at a distance of its size divided
	 * by zoom (Z points into the specimen, so the camera is above it).
	 */
	public static Camera3D createInspectionGlobalCamera(Geometrie geometrie, Weld weld, TransducerPositionning positionning, double azimuth, double elevation, double zoom) {
		double thickness = geometrie == null ? 50 : Math.max(1, geometrie.getEpaisseur());
		double size = thickness;
		if (geometrie instanceof Parallelepipede)
			size = Math.max(size, Math.max(((Parallelepipede) geometrie).getLongueur(), ((Parallelepipede) geometrie).getLargeur()));
		else if (geometrie instanceof CylindreExterne)
			size = Math.max(size, Math.max(((CylindreExterne) geometrie).getLongueur(), 2 * ((CylindreExterne) geometrie).getRayonExterne()));
		double[] focal = { 0, positionning == null ? 0 : positionning.getOffset(), thickness / 2 };
		double distance = size / (zoom <= 0 ? 1 : zoom);
		double az = Math.toRadians(azimuth), el = Math.toRadians(elevation);
		double[] position = { focal[0] + distance * Math.cos(el) * Math.cos(az), focal[1] + distance * Math.cos(el) * Math.sin(az), focal[2] - distance * Math.sin(el) };
		return new Camera3D(position, focal, new double[] { 0, 0, -1 }, 30);
	}
}
