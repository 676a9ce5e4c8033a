// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.model.us): an ultrasonic inspection model
// (probe, specimen, focal laws, scanning, ray paths), as the CIVA engine sees it.
package fr.pelnenia.ceaaccess.model.us;

import java.io.File;

import fr.pelnenia.amtools.html.HtmlTreeNode;
import fr.pelnenia.ceaaccess.ext.IModelExtensionProvider;
import fr.pelnenia.ceaaccess.metamodel.IMediatorModelData;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.trajets.ITrajetUSAccessor;
import fr.pelnenia.ceaaccess.swig.DA_Point;
import fr.pelnenia.champsons.champsonsextend.ChampSonsEx;
import fr.pelnenia.champsons.modelsession.IChampSonsModelContext;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.v3d.scene.piece.accessors.IPieceGeometryAccessor;
import fr.pelnenia.v3d.scene.positioning.data.ICodersModel;
import fr.pelnenia.zonepanel.zonepanelmodels.ZonePanel;

public interface IModelUS {
	/** Orientation of the inspection plane. */
	enum ETypePlanControle {
		Parallel, Orthogonal, Oblique
	}

	ChampSonsEx getChampsonsEx();
	DA_Point transformCapteurVersPiece(long lig_index, long bal_index, DA_Point pt);
	ETypePlanControle getETypePlanControle();
	EUnit getBalayageUnite() throws InterruptedException;
	EUnit getIncrementUnite() throws InterruptedException;
	EspaceRepresentation getEspaceRepresentation(double first_time, double last_time, int mode) throws InterruptedException;
	File formatHtmlInfo();
	HtmlTreeNode getHtmlTreeNode();
	IChampSonsModelContext getCSModelContext();
	ICodersModel getCodersModel();
	IMediatorModelData getMediatorModelData();
	IModelExtensionProvider getModelExtensionProvider();
	IPieceGeometryAccessor getPieceGeometryAccessor();
	ITrajetUSAccessor buildTrajetUSAccessor(int ondeMode);
	ParametresDDF getParametresDDF(int numLig, int numRaf, int numSequence, int numTir);
	/** The DDF parameters of every sequence and shot; none by default. */
	default ParametresDDF[] getParametresDDF() { return new ParametresDDF[0]; }
	PositionTraducteur getPositionTraducteur();
	Repere3D positionZonePanel(ZonePanel zonepanel);
	Signal getReferenceSignal();
	String getNomMateriauPiece();
	ZonePanel getZonePanelClone();
	boolean hasAngle();
	boolean hasTrajets() throws InterruptedException;
	boolean isConfigurationBalayageSimple();
	boolean isConfigurationDDF();
	boolean isDecoupageLineaire();
	boolean isHysteresisAvailable();
	boolean isInstrumented();
	boolean isModeleUnisequentielUniforme();
	boolean isMultiElem();
	boolean isNumeroSegmentDansPieceOK() throws InterruptedException;
	boolean isTOFDModel();
	boolean isValid();
	double getAngle(int tir_index);
	double getBalayage(int numInc, int numBal) throws InterruptedException;
	double getCouplantVelocity();
	double getCurrentHysteresisOffset();
	double getFrequenceCentrale();
	double getIncrement(int numInc) throws InterruptedException;
	double getLongueurOndeDansCouplant();
	double getOffsetHysteresis(int numLig);
	double getPasBalayage() throws InterruptedException;
	double getPasIncrement() throws InterruptedException;
	double getPeriodeEchantillonageSignalRef();
	double getRetardEmission(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie);
	double getRetardReception(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie);
	double getVitessePieceOndeL();
	double getVitessePieceOndeT();
	double getVitesseSabotOndeL();
	double[] getCartesianControlOffsets();
	double[] getCylindricalControlOffsets();
	double[] getDecalagePseudoTrad(int seq_index) throws InterruptedException;
	double[] getDecalageVoie(int seq_index, int voie_index);
	double[] getPointsFocalisationDiffPoints();
	double[] getRepereControleCapteur(int numLig, int numRaf);
	double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq);
	double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode);
	double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache) throws InterruptedException;
	double[] getTrajet3DRepereControle(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache);
	double[][] getProfilDefauts2D(double[] repere);
	double[][] getProfilPiece2D(double[] repere);
	float getPasBalayageSimple();
	float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR);
	float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE);
	float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR);
	float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR);
	int getChoixSautLigne();
	int getChoixTrajIncBal();
	int getNbBalayages(int ligne_index);
	int getNbElementsTraducteur();
	int getNbGroupesTirs();
	int getNbLignes();
	int getNbPointsFocalisationDiffPoints();
	int getNbRafales();
	int getNbSequences() throws InterruptedException;
	int getNbSequences(int ind_raf);
	int getNbTirs(int seq) throws InterruptedException;
	int getNbTirsE(int ind_raf, int ind_seq);
	int getNbTirsE(int seq_index) throws InterruptedException;
	int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE);
	int getNbTirsR(int seq_index, int tirE);
	int getNbVoies(int seq_index);
	int getNumeroSegmentDansPiece() throws InterruptedException;
	int getOrientationPlanReconstruction();
	int getOuvertureBalayageSimple();
	int getTypeEmission();
	int getTypeOndes() throws InterruptedException;
	int getTypePlanControle();
	int getTypeSensOrientation();
	int[] getListVoiesEmissions(int ind_raf, int ind_seq);
	int[] getListVoiesReceptions(int ind_raf, int ind_seq);
	void cancelOffsetHysteresis();
	void exportLoisRetards(File file);
	void exportTrajets(File file);
	void initDeplacement(float pasBalayage, int nbPasBalayage, float pasIncremental, int nbPasIncremental, int choixTrajIncBal, int choixSautLigne, ICodersModel codersModel);
	void recherchePointsExtremes(String desc, double[] pts);
	void releaseResources();
	void saveTo(File modFile);
	void saveTrajets(File file);
	void setOffsetHysteresis(double offset);

}
