/*
 * Answers each query of the impact model interface by throwing UnsupportedOperationException, with
 * the method's own name as the message, so a failure names the member that was reached. The one
 * member that computes something, getShotCount, keeps no state of its own. It loops over the count
 * from getNbSequences() and adds getNbTirsE(int) for each index. It therefore gives a number only
 * in a subclass that overrides both of those calls. The class has no fields, so instances share
 * nothing and no call order is required.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import fr.m2m.hal.settings.data.implementations.base.Gate;
import fr.m2m.hal.settings.data.interfaces.base.IGate;
import fr.pelnenia.amtools.html.HtmlTreeNode;
import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.ceaaccess.ext.IModelExtensionProvider;
import fr.pelnenia.ceaaccess.metamodel.IMediatorModelData;
import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.EspaceRepresentation;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.ceaaccess.model.us.ParametresDDF;
import fr.pelnenia.ceaaccess.model.us.PositionTraducteur;
import fr.pelnenia.ceaaccess.model.us.trajets.ITrajetUSAccessor;
import fr.pelnenia.ceaaccess.swig.DA_Point;
import fr.pelnenia.champsons.champsonsextend.ChampSonsEx;
import fr.pelnenia.champsons.modelsession.IChampSonsModelContext;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.v3d.scene.piece.accessors.IPieceGeometryAccessor;
import fr.pelnenia.v3d.scene.positioning.data.ICodersModel;
import fr.pelnenia.zonepanel.zonepanelmodels.ZonePanel;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Set;

/**
 * Impact model whose every method throws UnsupportedOperationException, but the shot count, the
 * shots of its sequences: the base of the models that answer only a few questions (the Bart
 * server model overrides what the Bart views ask).
 */
public class ModelImpactNotImplemented implements IModelImpact {

	/**
	 * Void commands throw as well instead of doing nothing, so a caller never believes a
	 * hysteresis offset was cancelled when no offset state exists here.
	 */
	@Override
	public void cancelOffsetHysteresis() {
		throw new UnsupportedOperationException("cancelOffsetHysteresis");
	}

	/**
	 * Throws instead of returning null, so code that builds an immutable snapshot fails at this
	 * call rather than later on a null reference. getImmutableModelImpactNode and
	 * updateImmutableModelImpact behave the same way.
	 */
	@Override
	public IImmutableModelImpact createImmutableModelImpact() {
		throw new UnsupportedOperationException("createImmutableModelImpact");
	}

	/**
	 * The file argument is never read, so no file is created or written for any path, including
	 * null.
	 */
	@Override
	public void exportLoisRetards(File file) {
		throw new UnsupportedOperationException("exportLoisRetards");
	}

	@Override
	public void exportTrajets(File file) {
		throw new UnsupportedOperationException("exportTrajets");
	}

	/**
	 * No HTML file is produced, and the exception is raised before any disk access.
	 */
	@Override
	public File formatHtmlInfo() {
		throw new UnsupportedOperationException("formatHtmlInfo");
	}

	/**
	 * Neither bound of the amplitude range is available, so a caller cannot derive a span such as
	 * max minus min from this model. getAmplitudeMinValue and getAmplitudeRefValue also throw.
	 */
	@Override
	public double getAmplitudeMaxValue() {
		throw new UnsupportedOperationException("getAmplitudeMaxValue");
	}

	@Override
	public double getAmplitudeMinValue() {
		throw new UnsupportedOperationException("getAmplitudeMinValue");
	}

	/**
	 * The shot index is not checked, so a negative or out-of-range value reaches the same
	 * exception as a valid one.
	 */
	@Override
	public double getAngle(int tir_index) {
		throw new UnsupportedOperationException("getAngle");
	}

	/**
	 * The sound-field context and the extended object both throw. Each message carries its exact
	 * method name, so the two cases can be told apart in a log.
	 */
	@Override
	public IChampSonsModelContext getCSModelContext() {
		throw new UnsupportedOperationException("getCSModelContext");
	}

	@Override
	public ChampSonsEx getChampsonsEx() {
		throw new UnsupportedOperationException("getChampsonsEx");
	}

	/**
	 * Integer settings throw instead of returning a default such as 0, so a missing override is
	 * never mistaken for a real setting of zero.
	 */
	@Override
	public int getChoixSautLigne() {
		throw new UnsupportedOperationException("getChoixSautLigne");
	}

	@Override
	public int getChoixTrajIncBal() {
		throw new UnsupportedOperationException("getChoixTrajIncBal");
	}

	@Override
	public ICodersModel getCodersModel() {
		throw new UnsupportedOperationException("getCodersModel");
	}

	@Override
	public double getCurrentHysteresisOffset() {
		throw new UnsupportedOperationException("getCurrentHysteresisOffset");
	}

	/**
	 * The declared InterruptedException never leaves this body. Only the unchecked
	 * UnsupportedOperationException does, and a caller that catches just InterruptedException will
	 * not intercept it.
	 */
	@Override
	public double[] getDecalagePseudoTrad(int seq_index) throws InterruptedException {
		throw new UnsupportedOperationException("getDecalagePseudoTrad");
	}

	@Override
	public double[] getDecalageVoie(int seq_index, int voie_index) {
		throw new UnsupportedOperationException("getDecalageVoie");
	}

	@Override
	public IRONode<IImmutableModelImpact> getImmutableModelImpactNode() {
		throw new UnsupportedOperationException("getImmutableModelImpactNode");
	}

	/**
	 * Code that branches on the model mode gets the exception before any branch is chosen.
	 */
	@Override
	public ModelMode getMode() {
		throw new UnsupportedOperationException("getMode");
	}

	@Override
	public int getNumRafale() {
		throw new UnsupportedOperationException("getNumRafale");
	}

	/**
	 * The new immutable model is not stored, and the class has no field that could hold it.
	 */
	@Override
	public void updateImmutableModelImpact(IImmutableModelImpact newImmutableModel) {
		throw new UnsupportedOperationException("updateImmutableModelImpact");
	}

	@Override
	public IRONode<Double> getDigitDelayNode() {
		throw new UnsupportedOperationException("getDigitDelayNode");
	}

	@Override
	public IRONode<Double> getRangeNode() {
		throw new UnsupportedOperationException("getRangeNode");
	}

	@Override
	public TransducerReference getTransducerReference() {
		throw new UnsupportedOperationException("getTransducerReference");
	}

	@Override
	public IFacade getImpactModelFacade() {
		throw new UnsupportedOperationException("getImpactModelFacade");
	}

	@Override
	public IServicesCivaModelImpact getServicesCiva() {
		throw new UnsupportedOperationException("getServicesCiva");
	}

	/**
	 * The emission/reception mode argument is ignored, so every mode, and null, ends in the same
	 * exception.
	 */
	@Override
	public TransducerNode getTransducerNode(IImmutableModelImpact.EnumModeER mode) {
		throw new UnsupportedOperationException("getTransducerNode");
	}

	@Override
	public double[] getCoeffAmplificationEquilibrage() {
		throw new UnsupportedOperationException("getCoeffAmplificationEquilibrage");
	}

	@Override
	public double getDtEchHR() {
		throw new UnsupportedOperationException("getDtEchHR");
	}

	/**
	 * The plane number is not checked; any value throws. getNumPlan below likewise throws for any
	 * skew value.
	 */
	@Override
	public double getSkew(int numPlan) {
		throw new UnsupportedOperationException("getSkew");
	}

	@Override
	public int getNumPlan(double skew) {
		throw new UnsupportedOperationException("getNumPlan");
	}

	/**
	 * Boolean flags throw rather than answering false. A subclass that leaves a flag unoverridden
	 * therefore fails at the query instead of silently taking the false branch.
	 */
	@Override
	public boolean useDacAna() {
		throw new UnsupportedOperationException("useDacAna");
	}

	@Override
	public int getTypeOndeAScanMm() {
		throw new UnsupportedOperationException("getTypeOndeAScanMm");
	}

	@Override
	public double getVelocityInPiece(int typeOnde) {
		throw new UnsupportedOperationException("getVelocityInPiece");
	}

	@Override
	public double getRefractionAngle(int idTir) {
		throw new UnsupportedOperationException("getRefractionAngle");
	}

	@Override
	public boolean isNozzle() {
		throw new UnsupportedOperationException("isNozzle");
	}

	@Override
	public boolean isTwoAxes() {
		throw new UnsupportedOperationException("isTwoAxes");
	}

	/**
	 * The first- and second-axis extractors, accessors, starts and offsets all throw. Overriding
	 * one of them leaves the others unusable.
	 */
	@Override
	public IPositionExtractor getFirstAxisPositionExtractor() {
		throw new UnsupportedOperationException("getFirstAxisPositionExtractor");
	}

	@Override
	public IPositionExtractor getSecondAxisPositionExtractor() {
		throw new UnsupportedOperationException("getSecondAxisPositionExtractor");
	}

	@Override
	public double getFirstAxisStart() {
		throw new UnsupportedOperationException("getFirstAxisStart");
	}

	@Override
	public double getSecondAxisStart() {
		throw new UnsupportedOperationException("getSecondAxisStart");
	}

	@Override
	public double getFirstAxisOffset() {
		throw new UnsupportedOperationException("getFirstAxisOffset");
	}

	@Override
	public double getSecondAxisOffset() {
		throw new UnsupportedOperationException("getSecondAxisOffset");
	}

	@Override
	public IPositionExtractor getSkewPositionExtractor() {
		throw new UnsupportedOperationException("getSkewPositionExtractor");
	}

	@Override
	public IAxisPositionAccessor getSecondAxisPositionAccessor() {
		throw new UnsupportedOperationException("getSecondAxisPositionAccessor");
	}

	@Override
	public boolean isTRL() {
		throw new UnsupportedOperationException("isTRL");
	}

	@Override
	public boolean isTFMStorageEnabled() {
		throw new UnsupportedOperationException("isTFMStorageEnabled");
	}

	@Override
	public LayoutAcquisition getAcquisitionLayout() {
		throw new UnsupportedOperationException("getAcquisitionLayout");
	}

	/**
	 * The Bart calibration object is not built here, so any caller that reads it needs a subclass
	 * that overrides this method.
	 */
	@Override
	public CalibrationBart getCalibrationBart() {
		throw new UnsupportedOperationException("getCalibrationBart");
	}

	@Override
	public double getGainNumATFMProfil() {
		throw new UnsupportedOperationException("getGainNumATFMProfil");
	}

	@Override
	public boolean isBrasSinus() {
		throw new UnsupportedOperationException("isBrasSinus");
	}

	/**
	 * This method is separate from getNbSequences(), which is the one getShotCount calls.
	 * Overriding only getSequenceCount leaves getShotCount throwing.
	 */
	@Override
	public int getSequenceCount() {
		throw new UnsupportedOperationException("getSequenceCount");
	}

	@Override
	public EnumReflexionDisplay getReflexionDisplay() {
		throw new UnsupportedOperationException("getReflexionDisplay");
	}

	@Override
	public int getSkipCount() {
		throw new UnsupportedOperationException("getSkipCount");
	}

	@Override
	public boolean hasDelayLaws() {
		throw new UnsupportedOperationException("hasDelayLaws");
	}

	@Override
	public boolean isImportLaws() {
		throw new UnsupportedOperationException("isImportLaws");
	}

	@Override
	public boolean isAutoFir() {
		throw new UnsupportedOperationException("isAutoFir");
	}

	@Override
	public boolean isLinearBalayage() {
		throw new UnsupportedOperationException("isLinearBalayage");
	}

	@Override
	public boolean isSectorialBalayage() {
		throw new UnsupportedOperationException("isSectorialBalayage");
	}

	@Override
	public Patchwork getPatchwork() {
		throw new UnsupportedOperationException("getPatchwork");
	}

	@Override
	public boolean isPCI() {
		throw new UnsupportedOperationException("isPCI");
	}

	/**
	 * As with getTransducerNode, the mode argument is not read before the exception.
	 */
	@Override
	public Transducer getTransducer(IImmutableModelImpact.EnumModeER mode) {
		throw new UnsupportedOperationException("getTransducer");
	}

	@Override
	public FTP getFTP() {
		throw new UnsupportedOperationException("getFTP");
	}

	@Override
	public Materiau getMateriau() {
		throw new UnsupportedOperationException("getMateriau");
	}

	@Override
	public Gain getGain() {
		throw new UnsupportedOperationException("getGain");
	}

	@Override
	public EnumRebond getFTPTypeRebond() {
		throw new UnsupportedOperationException("getFTPTypeRebond");
	}

	/**
	 * The burst and sequence indexes are not validated, so every pair throws.
	 */
	@Override
	public int[] getListVoiesReceptions(int ind_raf, int ind_seq) {
		throw new UnsupportedOperationException("getListVoiesReceptions");
	}

	/**
	 * Throws instead of returning an empty set, so an empty channel list is never confused with an
	 * unsupported query. getEmissionChannels follows the same rule.
	 */
	@Override
	public Set<Integer> getReceptionChannels() {
		throw new UnsupportedOperationException("getReceptionChannels");
	}

	@Override
	public EnumConnector getConnector() {
		throw new UnsupportedOperationException("getConnector");
	}

	@Override
	public double getSamplingPeriod() {
		throw new UnsupportedOperationException("getSamplingPeriod");
	}

	@Override
	public double[] getBeamBalancingGains() {
		throw new UnsupportedOperationException("getBeamBalancingGains");
	}

	/**
	 * The channel index is not range-checked; any value gives the same exception.
	 */
	@Override
	public int getChannelMappingReception(int channelIndex) {
		throw new UnsupportedOperationException("getChannelMappingReception");
	}

	@Override
	public double getDigitDelay() {
		throw new UnsupportedOperationException("getDigitDelay");
	}

	@Override
	public int getDigitDepth() {
		throw new UnsupportedOperationException("getDigitDepth");
	}

	@Override
	public Set<Integer> getEmissionChannels() {
		throw new UnsupportedOperationException("getEmissionChannels");
	}

	@Override
	public int[] getListVoiesEmissions(int ind_raf, int ind_seq) {
		throw new UnsupportedOperationException("getListVoiesEmissions");
	}

	/**
	 * getShotCount calls this on every loop pass. An override that changes its answer between
	 * calls therefore changes how many sequences are summed. Here the first call throws, and the
	 * exception escapes getShotCount because that method catches only InterruptedException.
	 */
	@Override
	public int getNbSequences() throws InterruptedException {
		throw new UnsupportedOperationException("getNbSequences");
	}

	/**
	 * getShotCount does not consult this total; it adds up per-sequence counts instead.
	 */
	@Override
	public int getNbTirs() {
		throw new UnsupportedOperationException("getNbTirs");
	}

	/**
	 * getShotCount passes each index from 0 to getNbSequences() minus 1 into this method. The
	 * two-argument getNbTirsE further down is a separate overload that getShotCount never uses.
	 */
	@Override
	public int getNbTirsE(int seq_index) throws InterruptedException {
		throw new UnsupportedOperationException("getNbTirsE");
	}

	/**
	 * Both overloads, by shot id and by sequence/shot pair, throw alike, as do the direct variants
	 * further down.
	 */
	@Override
	public RayPath3D getSynchronizedRayPath3D(int idTir) {
		throw new UnsupportedOperationException("getSynchronizedRayPath3D");
	}

	@Override
	public RayPath3D getSynchronizedRayPath3D(int sequenceIndex, int shotIndex) {
		throw new UnsupportedOperationException("getSynchronizedRayPath3D");
	}

	@Override
	public boolean isAnaFirst() {
		throw new UnsupportedOperationException("isAnaFirst");
	}

	@Override
	public boolean isEnvelopMode() {
		throw new UnsupportedOperationException("isEnvelopMode");
	}

	@Override
	public boolean isFTP() {
		throw new UnsupportedOperationException("isFTP");
	}

	@Override
	public boolean isIIREnabled() {
		throw new UnsupportedOperationException("isIIREnabled");
	}

	@Override
	public boolean isPWI() {
		throw new UnsupportedOperationException("isPWI");
	}

	@Override
	public boolean isTOFDModel() {
		throw new UnsupportedOperationException("isTOFDModel");
	}

	@Override
	public boolean isTofERIdentical() {
		throw new UnsupportedOperationException("isTofERIdentical");
	}

	@Override
	public ATFM getATFM() {
		throw new UnsupportedOperationException("getATFM");
	}

	@Override
	public double getAmplitudeRefValue() {
		throw new UnsupportedOperationException("getAmplitudeRefValue");
	}

	@Override
	public int getChannelMappingEmission(int channelIndex) {
		throw new UnsupportedOperationException("getChannelMappingEmission");
	}

	@Override
	public Codeur getCodeur() {
		throw new UnsupportedOperationException("getCodeur");
	}

	@Override
	public double[][] getDacCurves() {
		throw new UnsupportedOperationException("getDacCurves");
	}

	/**
	 * No buffer is allocated or returned, so a caller gets no ByteBuffer to read from.
	 */
	@Override
	public ByteBuffer getFTPTofByteBuffer() {
		throw new UnsupportedOperationException("getFTPTofByteBuffer");
	}

	@Override
	public IAxisPositionAccessor getFirstAxisPositionAccessor() {
		throw new UnsupportedOperationException("getFirstAxisPositionAccessor");
	}

	/**
	 * The gate id is not looked up or checked, so unknown ids and known ids throw the same way.
	 */
	@Override
	public IGate getGateForId(int gateId) {
		throw new UnsupportedOperationException("getGateForId");
	}

	/**
	 * Throws instead of returning an empty iterable, so a for-each over the gates fails before its
	 * first pass.
	 */
	@Override
	public Iterable<Gate> getGates() {
		throw new UnsupportedOperationException("getGates");
	}

	/**
	 * The burst, sequence and emission-shot indexes are not validated; every combination throws.
	 * The reception variant with its extra shot index does the same.
	 */
	@Override
	public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE) {
		throw new UnsupportedOperationException("getListRetardsEmission");
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		throw new UnsupportedOperationException("getListRetardsReception");
	}

	@Override
	public EnumMoyennage getMoyennage() {
		throw new UnsupportedOperationException("getMoyennage");
	}

	@Override
	public double getPRF() {
		throw new UnsupportedOperationException("getPRF");
	}

	@Override
	public double getPulseTension() {
		throw new UnsupportedOperationException("getPulseTension");
	}

	@Override
	public double getPulseWidth() {
		throw new UnsupportedOperationException("getPulseWidth");
	}

	@Override
	public double getRadius() {
		throw new UnsupportedOperationException("getRadius");
	}

	@Override
	public RayPath3D getRayPath3D(int idTir) {
		throw new UnsupportedOperationException("getRayPath3D");
	}

	@Override
	public RayPath3D getRayPath3D(int sequenceIndex, int shotIndex) {
		throw new UnsupportedOperationException("getRayPath3D");
	}

	@Override
	public double getTimeDelay() {
		throw new UnsupportedOperationException("getTimeDelay");
	}

	@Override
	public boolean hasFMC() {
		throw new UnsupportedOperationException("hasFMC");
	}

	/**
	 * Like the other methods that declare InterruptedException, this one only throws the unchecked
	 * UnsupportedOperationException.
	 */
	@Override
	public boolean hasTrajets() throws InterruptedException {
		throw new UnsupportedOperationException("hasTrajets");
	}

	@Override
	public boolean isATFM() {
		throw new UnsupportedOperationException("isATFM");
	}

	@Override
	public boolean isAcquisitionAutoStopped() {
		throw new UnsupportedOperationException("isAcquisitionAutoStopped");
	}

	@Override
	public boolean isCylindreLongi() {
		throw new UnsupportedOperationException("isCylindreLongi");
	}

	@Override
	public boolean isL0() {
		throw new UnsupportedOperationException("isL0");
	}

	@Override
	public boolean isSaturationDetectionEnabled() {
		throw new UnsupportedOperationException("isSaturationDetectionEnabled");
	}

	/**
	 * The gate id is ignored. The query throws rather than answering false, so an unsupported
	 * model is not reported as having unsynchronized gates.
	 */
	@Override
	public boolean isSynchronizedGate(int gateId) {
		throw new UnsupportedOperationException("isSynchronizedGate");
	}

	@Override
	public int getAperturePrepVerif() {
		throw new UnsupportedOperationException("getAperturePrepVerif");
	}

	@Override
	public Reglages getReglagesUS() {
		throw new UnsupportedOperationException("getReglagesUS");
	}

	@Override
	public RayPath3D getRayPath3DDirect(int idTir) {
		throw new UnsupportedOperationException("getRayPath3DDirect");
	}

	@Override
	public RayPath3D getRayPath3DDirect(int sequenceIndex, int shotIndex) {
		throw new UnsupportedOperationException("getRayPath3DDirect");
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int idTir) {
		throw new UnsupportedOperationException("getSynchronizedRayPath3DDirect");
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int sequenceIndex, int shotIndex) {
		throw new UnsupportedOperationException("getSynchronizedRayPath3DDirect");
	}

	@Override
	public boolean isCarto() {
		throw new UnsupportedOperationException("isCarto");
	}

	@Override
	public int getTimeslotCount() {
		throw new UnsupportedOperationException("getTimeslotCount");
	}

	/**
	 * The varargs array may hold any number of scan types, or none, and none of the arguments is
	 * read before the exception.
	 */
	@Override
	public boolean isUsedForScan(int numRafale, int gateIdSoft, EnumScanType... enumScanTypes) {
		throw new UnsupportedOperationException("isUsedForScan");
	}

	@Override
	public MotionTrajectory getMotionTrajectory() {
		throw new UnsupportedOperationException("getMotionTrajectory");
	}

	/**
	 * Sums the emission shots of each sequence. For example, a subclass that reports 3 sequences
	 * with 4, 2 and 5 shots gives 0+4=4, then 4+2=6, then 6+5=11. With 0 sequences the loop body
	 * never runs and 0 is returned.
	 */
	@Override
	public int getShotCount() {
		try {
			// The accumulator is an int, so a total above Integer.MAX_VALUE wraps to a negative
			// number, as Java int addition does.
			int shots = 0;
			// getNbSequences() is evaluated again on every pass instead of being cached, so it is
			// called once more than the number of sequences. With 3 sequences it runs 4 times.
			for (int seq = 0; seq < getNbSequences(); seq++)
				shots += getNbTirsE(seq);
			return shots;
		} catch (InterruptedException e) {
			// Restores the interrupt flag that catching the exception cleared, so code further up
			// the thread can still see the interruption.
			Thread.currentThread().interrupt();
			// The partial sum is discarded and 0 is returned, which a caller cannot tell apart
			// from a model with no sequences.
			return 0;
		}
	}

	@Override
	public int getNbElementsTraducteur() {
		throw new UnsupportedOperationException("getNbElementsTraducteur");
	}

	@Override
	public boolean isMultiElem() {
		throw new UnsupportedOperationException("isMultiElem");
	}

	/**
	 * The point is neither transformed nor returned, and the input object is left untouched
	 * whatever the line and scan indexes are.
	 */
	@Override
	public DA_Point transformCapteurVersPiece(long lig_index, long bal_index, DA_Point pt) {
		throw new UnsupportedOperationException("transformCapteurVersPiece");
	}

	@Override
	public IModelUS.ETypePlanControle getETypePlanControle() {
		throw new UnsupportedOperationException("getETypePlanControle");
	}

	/**
	 * The scan and increment unit getters declare InterruptedException, but only the unchecked
	 * exception is ever thrown.
	 */
	@Override
	public EUnit getBalayageUnite() throws InterruptedException {
		throw new UnsupportedOperationException("getBalayageUnite");
	}

	@Override
	public EUnit getIncrementUnite() throws InterruptedException {
		throw new UnsupportedOperationException("getIncrementUnite");
	}

	/**
	 * The time window and mode are not checked, so a first_time later than last_time gets the same
	 * exception as a valid window.
	 */
	@Override
	public EspaceRepresentation getEspaceRepresentation(double first_time, double last_time, int mode) throws InterruptedException {
		throw new UnsupportedOperationException("getEspaceRepresentation");
	}

	@Override
	public HtmlTreeNode getHtmlTreeNode() {
		throw new UnsupportedOperationException("getHtmlTreeNode");
	}

	@Override
	public IMediatorModelData getMediatorModelData() {
		throw new UnsupportedOperationException("getMediatorModelData");
	}

	@Override
	public IModelExtensionProvider getModelExtensionProvider() {
		throw new UnsupportedOperationException("getModelExtensionProvider");
	}

	@Override
	public IPieceGeometryAccessor getPieceGeometryAccessor() {
		throw new UnsupportedOperationException("getPieceGeometryAccessor");
	}

	@Override
	public ITrajetUSAccessor buildTrajetUSAccessor(int ondeMode) {
		throw new UnsupportedOperationException("buildTrajetUSAccessor");
	}

	/**
	 * None of the four indexes is checked, so the line, burst, sequence and shot combination has
	 * no effect on the outcome.
	 */
	@Override
	public ParametresDDF getParametresDDF(int numLig, int numRaf, int numSequence, int numTir) {
		throw new UnsupportedOperationException("getParametresDDF");
	}

	@Override
	public PositionTraducteur getPositionTraducteur() {
		throw new UnsupportedOperationException("getPositionTraducteur");
	}

	/**
	 * The zone panel argument is not read, so no frame is computed for it, and null gets the same
	 * exception.
	 */
	@Override
	public Repere3D positionZonePanel(ZonePanel zonepanel) {
		throw new UnsupportedOperationException("positionZonePanel");
	}

	@Override
	public Signal getReferenceSignal() {
		throw new UnsupportedOperationException("getReferenceSignal");
	}

	@Override
	public String getNomMateriauPiece() {
		throw new UnsupportedOperationException("getNomMateriauPiece");
	}

	/**
	 * No copy is made; the exception comes before any cloning.
	 */
	@Override
	public ZonePanel getZonePanelClone() {
		throw new UnsupportedOperationException("getZonePanelClone");
	}

	@Override
	public boolean hasAngle() {
		throw new UnsupportedOperationException("hasAngle");
	}

	@Override
	public boolean isConfigurationBalayageSimple() {
		throw new UnsupportedOperationException("isConfigurationBalayageSimple");
	}

	@Override
	public boolean isConfigurationDDF() {
		throw new UnsupportedOperationException("isConfigurationDDF");
	}

	@Override
	public boolean isDecoupageLineaire() {
		throw new UnsupportedOperationException("isDecoupageLineaire");
	}

	@Override
	public boolean isHysteresisAvailable() {
		throw new UnsupportedOperationException("isHysteresisAvailable");
	}

	@Override
	public boolean isInstrumented() {
		throw new UnsupportedOperationException("isInstrumented");
	}

	@Override
	public boolean isModeleUnisequentielUniforme() {
		throw new UnsupportedOperationException("isModeleUnisequentielUniforme");
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() throws InterruptedException {
		throw new UnsupportedOperationException("isNumeroSegmentDansPieceOK");
	}

	/**
	 * Even the validity check throws instead of returning false, so this model cannot be probed
	 * with it before other calls.
	 */
	@Override
	public boolean isValid() {
		throw new UnsupportedOperationException("isValid");
	}

	/**
	 * The increment and scan indexes are not used; every pair throws.
	 */
	@Override
	public double getBalayage(int numInc, int numBal) throws InterruptedException {
		throw new UnsupportedOperationException("getBalayage");
	}

	@Override
	public double getCouplantVelocity() {
		throw new UnsupportedOperationException("getCouplantVelocity");
	}

	@Override
	public double getFrequenceCentrale() {
		throw new UnsupportedOperationException("getFrequenceCentrale");
	}

	@Override
	public double getIncrement(int numInc) throws InterruptedException {
		throw new UnsupportedOperationException("getIncrement");
	}

	@Override
	public double getLongueurOndeDansCouplant() {
		throw new UnsupportedOperationException("getLongueurOndeDansCouplant");
	}

	@Override
	public double getOffsetHysteresis(int numLig) {
		throw new UnsupportedOperationException("getOffsetHysteresis");
	}

	@Override
	public double getPasBalayage() throws InterruptedException {
		throw new UnsupportedOperationException("getPasBalayage");
	}

	@Override
	public double getPasIncrement() throws InterruptedException {
		throw new UnsupportedOperationException("getPasIncrement");
	}

	@Override
	public double getPeriodeEchantillonageSignalRef() {
		throw new UnsupportedOperationException("getPeriodeEchantillonageSignalRef");
	}

	/**
	 * All five indexes, from increment down to channel, are ignored. getRetardReception below
	 * behaves the same way.
	 */
	@Override
	public double getRetardEmission(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
		throw new UnsupportedOperationException("getRetardEmission");
	}

	@Override
	public double getRetardReception(int num_inc, int num_bal, int num_seq, int num_tir, int num_voie) {
		throw new UnsupportedOperationException("getRetardReception");
	}

	@Override
	public double getVitessePieceOndeL() {
		throw new UnsupportedOperationException("getVitessePieceOndeL");
	}

	@Override
	public double getVitessePieceOndeT() {
		throw new UnsupportedOperationException("getVitessePieceOndeT");
	}

	@Override
	public double getVitesseSabotOndeL() {
		throw new UnsupportedOperationException("getVitesseSabotOndeL");
	}

	@Override
	public double[] getCartesianControlOffsets() {
		throw new UnsupportedOperationException("getCartesianControlOffsets");
	}

	@Override
	public double[] getCylindricalControlOffsets() {
		throw new UnsupportedOperationException("getCylindricalControlOffsets");
	}

	@Override
	public double[] getPointsFocalisationDiffPoints() {
		throw new UnsupportedOperationException("getPointsFocalisationDiffPoints");
	}

	@Override
	public double[] getRepereControleCapteur(int numLig, int numRaf) {
		throw new UnsupportedOperationException("getRepereControleCapteur");
	}

	@Override
	public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq) {
		throw new UnsupportedOperationException("getRepereControlePseudoCapteur");
	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode) {
		throw new UnsupportedOperationException("getTrajet3D");
	}

	/**
	 * The trajCache array is never written, so a caller that passes a cache finds it unchanged
	 * after the exception.
	 */
	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache) throws InterruptedException {
		throw new UnsupportedOperationException("getTrajet3D");
	}

	@Override
	public double[] getTrajet3DRepereControle(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache) {
		throw new UnsupportedOperationException("getTrajet3DRepereControle");
	}

	/**
	 * The frame array is not read, so neither the defect profile nor the part profile below is
	 * computed for any frame, including null.
	 */
	@Override
	public double[][] getProfilDefauts2D(double[] repere) {
		throw new UnsupportedOperationException("getProfilDefauts2D");
	}

	@Override
	public double[][] getProfilPiece2D(double[] repere) {
		throw new UnsupportedOperationException("getProfilPiece2D");
	}

	@Override
	public float getPasBalayageSimple() {
		throw new UnsupportedOperationException("getPasBalayageSimple");
	}

	@Override
	public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		throw new UnsupportedOperationException("getListAmplitudesReception");
	}

	@Override
	public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		throw new UnsupportedOperationException("getListRetardsReceptionAcquisition");
	}

	/**
	 * The line index is not checked against getNbLignes, which throws too.
	 */
	@Override
	public int getNbBalayages(int ligne_index) {
		throw new UnsupportedOperationException("getNbBalayages");
	}

	@Override
	public int getNbGroupesTirs() {
		throw new UnsupportedOperationException("getNbGroupesTirs");
	}

	@Override
	public int getNbLignes() {
		throw new UnsupportedOperationException("getNbLignes");
	}

	@Override
	public int getNbPointsFocalisationDiffPoints() {
		throw new UnsupportedOperationException("getNbPointsFocalisationDiffPoints");
	}

	@Override
	public int getNbRafales() {
		throw new UnsupportedOperationException("getNbRafales");
	}

	/**
	 * This per-burst overload is separate from getNbSequences(), and getShotCount never reaches
	 * it.
	 */
	@Override
	public int getNbSequences(int ind_raf) {
		throw new UnsupportedOperationException("getNbSequences");
	}

	@Override
	public int getNbTirs(int seq) throws InterruptedException {
		throw new UnsupportedOperationException("getNbTirs");
	}

	/**
	 * This burst-and-sequence overload is distinct from getNbTirsE(int). Overriding only this one
	 * leaves getShotCount throwing.
	 */
	@Override
	public int getNbTirsE(int ind_raf, int ind_seq) {
		throw new UnsupportedOperationException("getNbTirsE");
	}

	/**
	 * Both getNbTirsR overloads throw for any indexes, so the reception shot counts are
	 * unavailable in either form.
	 */
	@Override
	public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE) {
		throw new UnsupportedOperationException("getNbTirsR");
	}

	@Override
	public int getNbTirsR(int seq_index, int tirE) {
		throw new UnsupportedOperationException("getNbTirsR");
	}

	@Override
	public int getNbVoies(int seq_index) {
		throw new UnsupportedOperationException("getNbVoies");
	}

	@Override
	public int getNumeroSegmentDansPiece() throws InterruptedException {
		throw new UnsupportedOperationException("getNumeroSegmentDansPiece");
	}

	@Override
	public int getOrientationPlanReconstruction() {
		throw new UnsupportedOperationException("getOrientationPlanReconstruction");
	}

	@Override
	public int getOuvertureBalayageSimple() {
		throw new UnsupportedOperationException("getOuvertureBalayageSimple");
	}

	@Override
	public int getTypeEmission() {
		throw new UnsupportedOperationException("getTypeEmission");
	}

	@Override
	public int getTypeOndes() throws InterruptedException {
		throw new UnsupportedOperationException("getTypeOndes");
	}

	@Override
	public int getTypePlanControle() {
		throw new UnsupportedOperationException("getTypePlanControle");
	}

	@Override
	public int getTypeSensOrientation() {
		throw new UnsupportedOperationException("getTypeSensOrientation");
	}

	/**
	 * None of the steps, counts, choices or coders model is stored; the class has no fields to
	 * keep them, and the call throws before reading any argument.
	 */
	@Override
	public void initDeplacement(float pasBalayage, int nbPasBalayage, float pasIncremental, int nbPasIncremental, int choixTrajIncBal, int choixSautLigne, ICodersModel codersModel) {
		throw new UnsupportedOperationException("initDeplacement");
	}

	@Override
	public void recherchePointsExtremes(String desc, double[] pts) {
		throw new UnsupportedOperationException("recherchePointsExtremes");
	}

	/**
	 * Throws even though nothing is held, so a cleanup loop that calls this on every model stops
	 * here unless it catches UnsupportedOperationException.
	 */
	@Override
	public void releaseResources() {
		throw new UnsupportedOperationException("releaseResources");
	}

	/**
	 * No model file is written, whatever the path.
	 */
	@Override
	public void saveTo(File modFile) {
		throw new UnsupportedOperationException("saveTo");
	}

	@Override
	public void saveTrajets(File file) {
		throw new UnsupportedOperationException("saveTrajets");
	}

	/**
	 * The offset is not kept. getCurrentHysteresisOffset and getOffsetHysteresis throw anyway, so
	 * no set-then-get sequence works on this class.
	 */
	@Override
	public void setOffsetHysteresis(double offset) {
		throw new UnsupportedOperationException("setOffsetHysteresis");
	}
}
