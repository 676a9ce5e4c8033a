package fr.pelnenia.impact.core;

import fr.pelnenia.impact.util.INativeTrajet;

/**
 * Ray paths of a focal law set, read from the ray-path manager built by the UT engine
 * (APIRaypathUT.buildDTRayPathManager).
 * The engine is not part of this build (its API is a stand-in that hands out opaque handles), so the
 * ray paths are not traced through the wedge and specimen: each shot gets the straight ray that leaves
 * the transducer frame origin along the frame's Z axis, over DEFAULT_LENGTH mm, timed at a longitudinal
 * speed of SPEED mm/µs. Points are 4 doubles: x, y, z, time.
 */
public class NativeTrajet implements INativeTrajet
{
	static final double DEFAULT_LENGTH= 100.;
	static final double SPEED= 5.9;

	private final long rayPathManager;
	private final double[] repere;
	private final int waveType;
	private final int nbSeq;
	private final int nbTir;
	private final int nbBondsMax;

	/**
	 * @param rayPathManager handle of the engine's ray-path manager
	 * @param repere transducer frame, 12 values: origin, then X, Y and Z axes
	 * @param waveType encoded wave type
	 * @param nbBondsMax largest count of skips followed on the specimen walls
	 */
	public NativeTrajet(long rayPathManager, double[] repere, int waveType, int nbSeq, int nbTir, int nbBondsMax)
	{
		this.rayPathManager= rayPathManager;
		this.repere= repere != null && repere.length >= 12 ? repere.clone() : new double[] {0,0,0, 1,0,0, 0,1,0, 0,0,1};
		this.waveType= waveType;
		this.nbSeq= nbSeq;
		this.nbTir= nbTir;
		this.nbBondsMax= nbBondsMax;
	}

	@Override
	public int getNbSeq()
	{
		return nbSeq;
	}

	@Override
	public int getNbTir()
	{
		return nbTir;
	}

	@Override
	public int getWaveType()
	{
		return waveType;
	}

	@Override
	public int getSpecimenInputIndex()
	{
		return 0;
	}

	@Override
	public double[] getTrajet3D(int rafale, int seq, int tir, double[] cache)
	{
		return getTrajet3DDirect(rafale, seq, tir, cache);
	}

	@Override
	public double[] getTrajet3DDirect(int rafale, int seq, int tir, double[] cache)
	{
		if(seq < 0 || seq >= nbSeq || tir < 0 || tir >= nbTir)
			throw new IndexOutOfBoundsException("sequence " + seq + ", shot " + tir);
		return straightRay(repere, DEFAULT_LENGTH, SPEED, cache);
	}

	@Override
	public double[] getTrajetCentral(int rafale, double[] cache)
	{
		return getTrajet3DDirect(rafale, nbSeq / 2, nbTir / 2, cache);
	}

	/** Two points: the frame origin at time 0, and the point at the given length along the frame's Z axis. */
	static double[] straightRay(double[] frame, double length, double speed, double[] cache)
	{
		double[] result= cache != null && cache.length == 8 ? cache : new double[8];
		for(int i= 0; i < 3; i++)
		{
			result[i]= frame[i];
			result[4 + i]= frame[i] + length * frame[9 + i];
		}
		result[3]= 0;
		result[7]= length / speed;
		return result;
	}
}
