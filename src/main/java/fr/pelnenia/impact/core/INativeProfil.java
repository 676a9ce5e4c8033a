package fr.pelnenia.impact.core;

/**
 * Specimen profile computed by the UT engine for a focal law set: for each plane, the profile segments
 * (each row x1, z1, x2, z2), and the same segments reflected on the specimen back wall.
 */
public interface INativeProfil
{
	double[][] getSegments(int numPlan);

	double[][] getReflectedSegments(int numPlan);
}
