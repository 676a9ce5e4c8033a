package fr.pelnenia.impact.core;

import fr.pelnenia.impact.util.INativeTrajet;

import java.io.Serializable;

/**
 * Ray paths of a focal law set, read from the ray-path manager built by the UT engine
 * (APIRaypathUT.buildDTRayPathManager).
 * The engine is not part of this build (its API is a stand-in that hands out opaque handles), so the
 * ray paths of a manager are not traced through the wedge and specimen: each shot gets the straight ray that leaves
 * the transducer frame origin along the frame's Z axis, over DEFAULT_LENGTH mm, timed at a longitudinal
 * speed of SPEED mm/µs. The ray paths computed with the laws (ServicesCivaModel.computeTrajets) are given
 * per shot, with their reflections on the specimen walls, and are kept with the model (binary file of the
 * trajets). Points are 4 doubles: x, y, z, time.
 */
public class NativeTrajet implements INativeTrajet, Serializable
{
	private static final long serialVersionUID= 1L;
	static final double DEFAULT_LENGTH= 100.;
	static final double SPEED= 5.9;

	private final long rayPathManager;
	private final double[] repere;
	private final int waveType;
	private final int nbSeq;
	private final int nbTir;
	private final int nbBondsMax;
	/** Ray path of each shot (index seq * nbTir + tir), with its reflections; null for those of a manager. */
	private final double[][] rays;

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
		this.rays= null;
	}

	/** Ray paths given for each shot (index seq * nbTir + tir) in the transducer frame, with their reflections. */
	NativeTrajet(double[][] rays, int waveType, int nbSeq, int nbTir, int nbBondsMax)
	{
		this.rayPathManager= 0;
		this.repere= new double[] {0,0,0, 1,0,0, 0,1,0, 0,0,1};
		this.waveType= waveType;
		this.nbSeq= nbSeq;
		this.nbTir= nbTir;
		this.nbBondsMax= nbBondsMax;
		this.rays= rays;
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
		if(rays == null)
			return getTrajet3DDirect(rafale, seq, tir, cache);
		final double[] ray= rays[seq * nbTir + tir];
		final double[] result= cache != null && cache.length == ray.length ? cache : new double[ray.length];
		System.arraycopy(ray, 0, result, 0, ray.length);
		return result;
	}

	@Override
	public double[] getTrajet3DDirect(int rafale, int seq, int tir, double[] cache)
	{
		if(seq < 0 || seq >= nbSeq || tir < 0 || tir >= nbTir)
			throw new IndexOutOfBoundsException("sequence " + seq + ", shot " + tir);
		if(rays == null)
			return straightRay(repere, DEFAULT_LENGTH, SPEED, cache);
		// the reflected ray unfolded: each segment goes on downwards
		final double[] ray= rays[seq * nbTir + tir];
		final double[] result= getTrajet3D(rafale, seq, tir, cache);
		for(int i= 6, previous= 2; i < result.length; previous= i, i+= 4)
			result[i]= result[previous] + Math.abs(ray[i] - ray[previous]);
		return result;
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
