package fr.pelnenia.impact.access.model;

import fr.pelnenia.impact.uimodel.PieceParametrique;

/**
 * The UT model of one salvo of a recorded inspection, as the review engine reads it: specimen,
 * transducer, focal laws (sequences, shots, channels, delays), ray paths and the positions of the
 * scanning grid. Lengths in mm, times in µs, speeds in m/s, angles in degrees.
 */
public interface IModelImpactServices {

	/** Orientation of the control plane against the scanning direction. */
	enum ETypePlanControleImpact {
		Parallel, Orthogonal, Oblique
	}

	PieceParametrique getPieceParametrique();

	double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode);

	double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache);

	int getNbSequences();

	int getNbSequences(int ind_raf);

	int getNbTirsE(int seq_index);

	int getNbTirsE(int ind_raf, int ind_seq);

	int getNbTirsR(int seq_index, int tirE);

	int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE);

	double getAngle(int tir_index);

	double getBalayage(int numInc, int numBal);

	/** @return the unit code of the scanning axis (8: mm) */
	int getBalayageUnite();

	double[] getCartesianControlOffsets();

	int getChoixSautLigne();

	double[] getCylindricalControlOffsets();

	double[] getDecalagePseudoTrad(int seq_index);

	double[] getDecalageVoie(int seq_index, int voie_index);

	ETypePlanControleImpact getETypePlanControle();

	double getFrequenceCentrale();

	double getIncrement(int numInc);

	/** @return the unit code of the increment axis (8: mm) */
	int getIncrementUnite();

	float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR);

	float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE);

	float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR);

	float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR);

	int[] getListVoiesEmissions(int ind_raf, int ind_seq);

	int[] getListVoiesReceptions(int ind_raf, int ind_seq);

	double getLongueurOndeDansCouplant();

	int getNbBalayages(int ligne_index);

	int getNbElementsTraducteur();

	int getNbGroupesTirs();

	int getNbLignes();

	int getNbPointsFocalisationDiffPoints();

	int getNbRafales();

	int getNbVoies(int seq_index);

	int getNumeroSegmentDansPiece();

	int getOrientationPlanReconstruction();

	double getPasBalayage();

	double getPasIncrement();

	double[][] getProfilDefauts2D(double[] repere);

	double[][] getProfilPiece2D(double[] repere);

	double[] getRepereControleCapteur(int numLig, int numRaf);

	double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq);

	double getRetardEmission(int num_seq, int num_tir, int num_voie);

	double getRetardReception(int num_seq, int num_tir, int num_voie);

	int getTypeOndes();

	int getTypePlanControle();

	int getTypeSensOrientation();

	double getVitessePieceOndeL();

	double getVitessePieceOndeT();

	double getVitesseSabotOndeL();

	boolean hasAngle();

	boolean hasTrajets();

	boolean isATFM();

	boolean isDecoupageLineaire();

	boolean isFTP();

	boolean isInstrumented();

	boolean isMultiElem();

	boolean isNumeroSegmentDansPieceOK();

	boolean isTOFDModel();

	boolean isValid();

	void releaseResources();
}
