package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.INativeTrajet;

/**
 * Ray paths of a TFM zone (total focusing), one per pixel column: the zone is width wide, centred on
 * offsetX and turned by the skew angle. The UT engine is not part of this build, so each ray is the
 * straight vertical path from the specimen surface (z = 0) down through the specimen thickness, at
 * least NativeTrajet.DEFAULT_LENGTH (a zone may reach past the back wall), timed as the zone's pixels
 * are (a round trip, depth = time * speed / 2) with the specimen speed of the first wave mode of the
 * TFM mode (L or T). Points are 4 doubles: x, y, z, time.
 */
public class NativeTrajetFTP implements INativeTrajet
{
	private final FtpInfo ftpInfo;
	private final Geometrie geometrie;
	private final Materiau materiau;
	private final double largeur;
	private final EnumFTPMode mode;
	private final double offsetX;
	private final double skewAngle;

	public NativeTrajetFTP(FtpInfo ftpInfo, Geometrie geometrie, Materiau materiau, double largeur, EnumFTPMode mode, double offsetX, double skewAngle)
	{
		this.ftpInfo= ftpInfo;
		this.geometrie= geometrie;
		this.materiau= materiau;
		this.largeur= largeur;
		this.mode= mode;
		this.offsetX= offsetX;
		this.skewAngle= skewAngle;
	}

	@Override
	public int getNbSeq()
	{
		return 1;
	}

	@Override
	public int getNbTir()
	{
		return ftpInfo == null ? 0 : ftpInfo.getCountOfPixelX();
	}

	@Override
	public int getWaveType()
	{
		return mode != null && mode.name().charAt(0) == 'T' ? 2 : 1;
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
		double[] ray= getFTPTrajet(largeur, tir, ftpInfo, geometrie, materiau, mode, offsetX, skewAngle);
		if(cache != null && cache.length == ray.length)
		{
			System.arraycopy(ray, 0, cache, 0, ray.length);
			return cache;
		}
		return ray;
	}

	@Override
	public double[] getTrajetCentral(int rafale, double[] cache)
	{
		return getTrajet3DDirect(rafale, 0, getNbTir() / 2, cache);
	}

	/** Ray path of the pixel column tirIndex of a TFM zone (see the class comment). */
	public static double[] getFTPTrajet(double largeur, int tirIndex, FtpInfo ftpInfo, Geometrie geometrie, Materiau materiau,
			EnumFTPMode mode, double offsetX, double skewAngle)
	{
		int columns= ftpInfo == null ? 1 : Math.max(1, ftpInfo.getCountOfPixelX());
		double x= offsetX + (columns == 1 ? 0 : ((double) tirIndex / (columns - 1) - 0.5) * largeur);
		double skew= Math.toRadians(skewAngle);
		double[] frame= {x * Math.cos(skew), x * Math.sin(skew), 0, 1, 0, 0, 0, 1, 0, 0, 0, 1};
		return NativeTrajet.straightRay(frame, Math.max(thickness(geometrie), NativeTrajet.DEFAULT_LENGTH), speed(materiau, mode) / 2, null);
	}

	private static double thickness(Geometrie geometrie)
	{
		if(geometrie != null && geometrie.getEpaisseur() > 0)
			return geometrie.getEpaisseur();
		return NativeTrajet.DEFAULT_LENGTH;
	}

	/** Specimen speed in mm/µs (the material holds m/s). */
	private static double speed(Materiau materiau, EnumFTPMode mode)
	{
		if(materiau == null)
			return NativeTrajet.SPEED;
		boolean transverse= mode != null && mode.name().charAt(0) == 'T';
		double v= (transverse ? materiau.getVitesseOndeT() : materiau.getVitesseOndeL()) / 1000.;
		return v > 0 ? v : NativeTrajet.SPEED;
	}
}
