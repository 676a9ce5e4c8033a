/*
 * Declares the editable model of a salvo: it inherits every query of IImmutableModelImpact and the
 * IModelUS contract, and adds file exports, read-only nodes, position extractors for two axes and
 * for the skew, and the methods that build and take a frozen copy. Only abstract methods are
 * declared here, so how and when a copy is built or installed is left to the implementations.
 */
package fr.pelnenia.impact.model.data;

import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.champsons.champsonsextend.ChampSonsEx;
import fr.pelnenia.champsons.modelsession.IChampSonsModelContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.v3d.scene.positioning.data.ICodersModel;
import java.io.File;

/**
 * Model of one salvo in a mode (acquisition, calibration, analysis...): the settings it gives
 * the device and the views, and its immutable copy, renewed when the settings change.
 */
public interface IModelImpact extends IImmutableModelImpact, IModelUS {
	void cancelOffsetHysteresis();

	IImmutableModelImpact createImmutableModelImpact();

	void exportLoisRetards(File file);

	void exportTrajets(File file);

	File formatHtmlInfo();

	double getAmplitudeMaxValue();

	double getAmplitudeMinValue();

	double getAngle(int tir_index);

	IChampSonsModelContext getCSModelContext();

	ChampSonsEx getChampsonsEx();

	int getChoixSautLigne();

	int getChoixTrajIncBal();

	ICodersModel getCodersModel();

	double getCurrentHysteresisOffset();

	/**
	 * Unlike getDecalageVoie, this per-sequence query declares InterruptedException, so callers
	 * must handle interruption.
	 */
	double[] getDecalagePseudoTrad(int seq_index) throws InterruptedException;

	double[] getDecalageVoie(int seq_index, int voie_index);

	/**
	 * The node is read-only through this interface, and updateImmutableModelImpact is the only
	 * method here that takes a frozen copy as its argument.
	 */
	IRONode<IImmutableModelImpact> getImmutableModelImpactNode();

	/**
	 * getMode has the same signature as in IImmutableModelImpact, so one implementation serves
	 * both interfaces. The same holds for getNumRafale and getFirstAxisPositionExtractor.
	 */
	ModelMode getMode();

	int getNumRafale();

	void updateImmutableModelImpact(final IImmutableModelImpact newImmutableModel);

	/**
	 * The value is exposed as an IRONode, as is the range below, so this interface gives read
	 * access to both values but no way to set them.
	 */
	IRONode<Double> getDigitDelayNode();

	IRONode<Double> getRangeNode();

	TransducerReference getTransducerReference();

	IFacade getImpactModelFacade();

	IServicesCivaModelImpact getServicesCiva();

	TransducerNode getTransducerNode(IImmutableModelImpact.EnumModeER mode);

	double[] getCoeffAmplificationEquilibrage();

	double getDtEchHR();

	double getSkew(int numPlan);

	int getNumPlan(double skew);

	boolean useDacAna();

	int getTypeOndeAScanMm();

	double getVelocityInPiece(int typeOnde);

	double getRefractionAngle(int idTir);

	boolean isNozzle();

	boolean isTwoAxes();

	IPositionExtractor getFirstAxisPositionExtractor();

	IPositionExtractor getSecondAxisPositionExtractor();

	double getFirstAxisStart();

	double getSecondAxisStart();

	double getFirstAxisOffset();

	double getSecondAxisOffset();

	IPositionExtractor getSkewPositionExtractor();

	/**
	 * Only the first axis has a position accessor in IImmutableModelImpact. The second axis
	 * accessor is declared here alone, so code that holds only the frozen view cannot reach it.
	 */
	IAxisPositionAccessor getSecondAxisPositionAccessor();

	boolean isTRL();

	boolean isTFMStorageEnabled();

	LayoutAcquisition getAcquisitionLayout();

	CalibrationBart getCalibrationBart();

	double getGainNumATFMProfil();

	boolean isBrasSinus();

	int getSequenceCount();

	EnumReflexionDisplay getReflexionDisplay();

	int getSkipCount();

	boolean hasDelayLaws();

	boolean isImportLaws();

	boolean isAutoFir();

	boolean isLinearBalayage();

	boolean isSectorialBalayage();

	Patchwork getPatchwork();

	boolean isPCI();
}
