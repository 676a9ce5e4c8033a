package fr.pelnenia.impact.util;

/**
 * Ray paths of a focal law set (one per shot of each sequence), as computed by the UT engine.
 * A ray path is an array of points, 4 doubles each: x, y, z and time of flight.
 */
public interface INativeTrajet
{
	int getNbSeq();

	int getNbTir();

	/** Encoded wave type (mask of the wave modes) the ray paths were computed with. */
	int getWaveType();

	/** Index of the point where the ray path enters the specimen. */
	int getSpecimenInputIndex();

	/** Ray path of a shot, with the reflections on the specimen walls. The cache array is reused when large enough. */
	double[] getTrajet3D(int rafale, int seq, int tir, double[] cache);

	/** Ray path of a shot, without reflection. */
	double[] getTrajet3DDirect(int rafale, int seq, int tir, double[] cache);

	/** Ray path of the central shot of the set. */
	double[] getTrajetCentral(int rafale, double[] cache);
}
