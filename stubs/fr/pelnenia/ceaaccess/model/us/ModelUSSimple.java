// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.model.us): the simple model built from a
// reconstruction model and the scan positions; it answers the lines, scan steps, sequences, shots and angles it
// was given, and neutral values for what the engine would compute.
package fr.pelnenia.ceaaccess.model.us;

import java.io.File;
import java.util.Collections;
import java.util.List;

import fr.pelnenia.amtools.html.HtmlTreeNode;
import fr.pelnenia.ceaaccess.ext.IModelExtensionProvider;
import fr.pelnenia.ceaaccess.metamodel.IMediatorModelData;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.trajets.ITrajetUSAccessor;
import fr.pelnenia.ceaaccess.swig.DA_Point;
import fr.pelnenia.champsons.champsonsextend.ChampSonsEx;
import fr.pelnenia.champsons.modelsession.IChampSonsModelContext;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.ModeleReconstruction;
import fr.pelnenia.modelereconstruction.modelereconstructionmodels.Tir;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.v3d.scene.piece.accessors.IPieceGeometryAccessor;
import fr.pelnenia.v3d.scene.positioning.data.ICodersModel;
import fr.pelnenia.zonepanel.zonepanelmodels.ZonePanel;

public class ModelUSSimple implements IModelUS {
	private final ModeleReconstruction modele;
	/** positions[line][scan step] = {increment, scan}. */
	private final double[][][] positions;

	public ModelUSSimple(ModeleReconstruction modele, double[][][] positions) {
		this.modele = modele;
		this.positions = positions;
	}

	private List<Tir> tirs() {
		if (modele.getChoixCalcul() == null || modele.getChoixCalcul().getParametrageTrajets() == null) {
			return Collections.emptyList();
		}
		return modele.getChoixCalcul().getParametrageTrajets().getTirs();
	}

	@Override
	public ChampSonsEx getChampsonsEx() {
		return null;
	}

	@Override
	public DA_Point transformCapteurVersPiece(long lig_index, long bal_index, DA_Point pt) {
		return null;
	}

	@Override
	public ETypePlanControle getETypePlanControle() {
		return ETypePlanControle.Parallel;
	}

	@Override
	public EUnit getBalayageUnite() {
		return EUnit.Unite_millimetre;
	}

	@Override
	public EUnit getIncrementUnite() {
		return EUnit.Unite_millimetre;
	}

	@Override
	public EspaceRepresentation getEspaceRepresentation(double first_time, double last_time, int mode) throws InterruptedException {
		return new EspaceRepresentation(this, mode, first_time, last_time);
	}

	@Override
	public File formatHtmlInfo() {
		return null;
	}

	@Override
	public HtmlTreeNode getHtmlTreeNode() {
		return null;
	}

	@Override
	public IChampSonsModelContext getCSModelContext() {
		return null;
	}

	@Override
	public ICodersModel getCodersModel() {
		return null;
	}

	@Override
	public IMediatorModelData getMediatorModelData() {
		return null;
	}

	@Override
	public IModelExtensionProvider getModelExtensionProvider() {
		return null;
	}

	@Override
	public IPieceGeometryAccessor getPieceGeometryAccessor() {
		return null;
	}

	@Override
	public ITrajetUSAccessor buildTrajetUSAccessor(int ondeMode) {
		return null;
	}

	@Override
	public ParametresDDF getParametresDDF(int numLig, int numRaf, int numSequence, int numTir) {
		return null;
	}

	@Override
	public PositionTraducteur getPositionTraducteur() {
		return null;
	}

	@Override
	public Repere3D positionZonePanel(ZonePanel zonepanel) {
		return null;
	}

	@Override
	public Signal getReferenceSignal() {
		return null;
	}

	@Override
	public String getNomMateriauPiece() {
		return null;
	}

	@Override
	public ZonePanel getZonePanelClone() {
		return null;
	}

	@Override
	public boolean hasAngle() {
		return !tirs().isEmpty();
	}

	@Override
	public boolean hasTrajets() {
		return false;
	}

	@Override
	public boolean isConfigurationBalayageSimple() {
		return false;
	}

	@Override
	public boolean isConfigurationDDF() {
		return false;
	}

	@Override
	public boolean isDecoupageLineaire() {
		return false;
	}

	@Override
	public boolean isHysteresisAvailable() {
		return false;
	}

	@Override
	public boolean isInstrumented() {
		return false;
	}

	@Override
	public boolean isModeleUnisequentielUniforme() {
		return false;
	}

	@Override
	public boolean isMultiElem() {
		return false;
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() {
		return false;
	}

	@Override
	public boolean isTOFDModel() {
		return false;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public double getAngle(int tir_index) {
		for (Tir t : tirs()) {
			if (t.getNumTir() == tir_index) {
				return t.getAngle();
			}
		}
		return Double.NaN;
	}

	@Override
	public double getBalayage(int numInc, int numBal) {
		return positions[numInc][numBal][1];
	}

	@Override
	public double getCouplantVelocity() {
		return 0;
	}

	@Override
	public double getCurrentHysteresisOffset() {
		return 0;
	}

	@Override
	public double getFrequenceCentrale() {
		return 0;
	}

	@Override
	public double getIncrement(int numInc) {
		return positions[numInc][0][0];
	}

	@Override
	public double getLongueurOndeDansCouplant() {
		return 0;
	}

	@Override
	public double getOffsetHysteresis(int numLig) {
		return 0;
	}

	@Override
	public double getPasBalayage() {
		return 0;
	}

	@Override
	public double getPasIncrement() {
		return 0;
	}

	@Override
	public double getPeriodeEchantillonageSignalRef() {
		return 0;
	}

	@Override
	public double getRetardEmission(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
		return 0;
	}

	@Override
	public double getRetardReception(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
		return 0;
	}

	@Override
	public double getVitessePieceOndeL() {
		return 0;
	}

	@Override
	public double getVitessePieceOndeT() {
		return 0;
	}

	@Override
	public double getVitesseSabotOndeL() {
		return 0;
	}

	@Override
	public double[] getCartesianControlOffsets() {
		return null;
	}

	@Override
	public double[] getCylindricalControlOffsets() {
		return null;
	}

	@Override
	public double[] getDecalagePseudoTrad(int seq_index) {
		return null;
	}

	@Override
	public double[] getDecalageVoie(int seq_index, int voie_index) {
		return null;
	}

	@Override
	public double[] getPointsFocalisationDiffPoints() {
		return null;
	}

	@Override
	public double[] getRepereControleCapteur(int numLig, int numRaf) {
		return null;
	}

	@Override
	public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq) {
		return null;
	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode) {
		return null;
	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache) {
		return null;
	}

	@Override
	public double[] getTrajet3DRepereControle(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache) {
		return null;
	}

	@Override
	public double[][] getProfilDefauts2D(double[] repere) {
		return null;
	}

	@Override
	public double[][] getProfilPiece2D(double[] repere) {
		return null;
	}

	@Override
	public float getPasBalayageSimple() {
		return 0;
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return null;
	}

	@Override
	public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE) {
		return null;
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return null;
	}

	@Override
	public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return null;
	}

	@Override
	public int getChoixSautLigne() {
		return 0;
	}

	@Override
	public int getChoixTrajIncBal() {
		return 0;
	}

	@Override
	public int getNbBalayages(int ligne_index) {
		return positions[ligne_index].length;
	}

	@Override
	public int getNbElementsTraducteur() {
		return 0;
	}

	@Override
	public int getNbGroupesTirs() {
		return 0;
	}

	@Override
	public int getNbLignes() {
		return positions.length;
	}

	@Override
	public int getNbPointsFocalisationDiffPoints() {
		return 0;
	}

	@Override
	public int getNbRafales() {
		return 1;
	}

	@Override
	public int getNbSequences() {
		int n = 0;
		for (Tir t : tirs()) {
			n = Math.max(n, t.getNumSeq() + 1);
		}
		return n;
	}

	@Override
	public int getNbSequences(int ind_raf) {
		return getNbSequences();
	}

	@Override
	public int getNbTirs(int seq) throws InterruptedException {
		return getNbTirsE(seq);
	}

	@Override
	public int getNbTirsE(int ind_raf, int ind_seq) {
		return getNbTirsE(ind_seq);
	}

	@Override
	public int getNbTirsE(int seq_index) {
		int n = 0;
		for (Tir t : tirs()) {
			if (t.getNumSeq() == seq_index) {
				n++;
			}
		}
		return n;
	}

	@Override
	public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE) {
		return 0;
	}

	@Override
	public int getNbTirsR(int seq_index, int tirE) {
		return 0;
	}

	@Override
	public int getNbVoies(int seq_index) {
		return 0;
	}

	@Override
	public int getNumeroSegmentDansPiece() {
		return 0;
	}

	@Override
	public int getOrientationPlanReconstruction() {
		return 0;
	}

	@Override
	public int getOuvertureBalayageSimple() {
		return 0;
	}

	@Override
	public int getTypeEmission() {
		return 0;
	}

	@Override
	public int getTypeOndes() {
		return 0;
	}

	@Override
	public int getTypePlanControle() {
		return 0;
	}

	@Override
	public int getTypeSensOrientation() {
		return 0;
	}

	@Override
	public int[] getListVoiesEmissions(int ind_raf, int ind_seq) {
		return null;
	}

	@Override
	public int[] getListVoiesReceptions(int ind_raf, int ind_seq) {
		return null;
	}

	@Override
	public void cancelOffsetHysteresis() {
	}

	@Override
	public void exportLoisRetards(File file) {
	}

	@Override
	public void exportTrajets(File file) {
	}

	@Override
	public void initDeplacement(float pasBalayage, int nbPasBalayage, float pasIncremental, int nbPasIncremental, int choixTrajIncBal, int choixSautLigne, ICodersModel codersModel) {
	}

	@Override
	public void recherchePointsExtremes(String desc, double[] pts) {
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void saveTo(File modFile) {
	}

	@Override
	public void saveTrajets(File file) {
	}

	@Override
	public void setOffsetHysteresis(double offset) {
	}
}
