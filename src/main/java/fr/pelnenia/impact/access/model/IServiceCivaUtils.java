package fr.pelnenia.impact.access.model;

/**
 * Services of the UT engine over the engine objects of a scan (focal-law settings, ray paths),
 * passed as Object so that callers need not know the engine types.
 */
public interface IServiceCivaUtils {

	int getNbSequences(Object reglagesUS, int ind_raf);

	int getNbTirsE(Object reglagesUS, int ind_raf, int ind_seq);

	int getNbTirsR(Object reglagesUS, int ind_raf, int ind_seq, int ind_tirE);

	float[] getListAmplitudesReception(Object reglagesUS, int ind_raf, int ind_seq, int ind_tirE, int ind_tirR);

	float[] getListRetardsEmission(Object reglagesUS, int ind_raf, int ind_seq, int ind_tirE);

	float[] getListRetardsReception(Object reglagesUS, int ind_raf, int ind_seq, int ind_tirE, int ind_tirR);

	int[] getListVoiesEmissions(Object reglagesUS, int ind_raf, int ind_seq);

	int[] getListVoiesReceptions(Object reglagesUS, int ind_raf, int ind_seq);

	/** @return the wave type mask of the scan (a Balayage) */
	int getTypeOnde(Object balayage);

	double getRetardEmission(Object reglagesUS, int num_seq, int num_tir, int num_voie);

	double getRetardReception(Object reglagesUS, int num_seq, int num_tir, int num_voie);

	int getNumeroSegmentDansPiece(Object nativeTrajets);

	double[] getTrajetLocal(Object nativeTrajets, int seq_index, int tir_index, int typeOnde, double[] trajCache);

	double[] getTrajetUnique(Object nativeTrajets, int typeOnde, double[] trajCache);
}
