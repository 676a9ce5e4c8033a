package fr.pelnenia.impact.core;

import java.nio.ByteBuffer;

/**
 * Computations of the UT engine for a salvo: focusing model (delay laws and amplitudes of each
 * channel) and its release.
 */
public interface IServicesCivaModelImpact {

	/** Times of flight of a total focusing zone: the table, its first and last times (µs), its sample count. */
	class TfmTofResult {
		public final ByteBuffer tof;
		public final double tmin;
		public final double tmax;
		public final int sampleCount;

		public TfmTofResult(ByteBuffer tof, double tmin, double tmax, int sampleCount) {
			this.tof = tof;
			this.tmin = tmin;
			this.tmax = tmax;
			this.sampleCount = sampleCount;
		}
	}

	/** Computes the focusing of the salvo (delay laws); the getters below read it. */
	void computeFocusingModel();

	/** Releases what the engine holds for the salvo. */
	void releaseModel();

	/** Delays (µs) of the reception channels of a shot. */
	float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR);

	/** Relative amplitudes of the reception channels of a shot. */
	float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR);

	/** Delay (µs) of an emission channel of a shot. */
	double getRetardEmission(int num_seq, int num_tir, int num_voie);

	/** Delay (µs) of a reception channel of a shot. */
	double getRetardReception(int num_seq, int num_tir, int num_voie);
}
