/*
 * Wraps one ModelImpact and answers the IImmutableModelImpact queries from it. Each argument-free
 * value is cached in a field named after its getter, so later calls return what the first read
 * saw. Nothing is copied when the object is built: a value is fixed only when it is first asked
 * for, so changes made to the model before that call are still picked up. Queries that take
 * indices or ids are never cached and go to the model on every call. They can therefore reflect
 * later changes that the cached values no longer follow.
 */
package fr.pelnenia.impact.model.data;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.m2m.hal.settings.data.implementations.base.Gate;
import fr.m2m.hal.settings.data.interfaces.base.IGate;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Transducer;
import java.nio.ByteBuffer;
import java.util.Set;

/**
 * Settings of a salvo frozen from a model: each value without argument is read from the model the
 * first time it is asked for and kept from then on (a null value is read again); values that take
 * arguments are read from the model.
 */
public class ImmutableModelImpact implements IImmutableModelImpact {

	/**
	 * Source of every value. The uncached methods below read its state at the moment of each call,
	 * not a snapshot.
	 */
	private final ModelImpact model;

	/**
	 * Null in any of these fields means the value has not been read yet. Results of primitive type
	 * are held in wrapper types so they can start out null. Once a primitive has been boxed into
	 * its field, that field is never null again, so the model is asked exactly once.
	 */
	private FTP getFTP;
	private Materiau getMateriau;
	private Gain getGain;
	private EnumRebond getFTPTypeRebond;
	private Set<Integer> getReceptionChannels;
	private EnumConnector getConnector;
	private Double getSamplingPeriod;
	private double[] getBeamBalancingGains;
	private Double getDigitDelay;
	private Integer getDigitDepth;
	private Set<Integer> getEmissionChannels;
	private Integer getNbSequences;
	private Integer getNbTirs;
	private Boolean isAnaFirst;
	private Boolean isEnvelopMode;
	private Boolean isFTP;
	private Boolean isIIREnabled;
	private Boolean isPWI;
	private Boolean isTOFDModel;
	private Boolean isTofERIdentical;
	private ATFM getATFM;
	private Double getAmplitudeRefValue;
	private Codeur getCodeur;
	private double[][] getDacCurves;
	private ByteBuffer getFTPTofByteBuffer;
	private IAxisPositionAccessor getFirstAxisPositionAccessor;
	private IPositionExtractor getFirstAxisPositionExtractor;
	private Iterable<Gate> getGates;
	private ModelMode getMode;
	private EnumMoyennage getMoyennage;
	private Double getPRF;
	private Double getPulseTension;
	private Double getPulseWidth;
	private Double getRadius;
	private Double getTimeDelay;
	private Boolean hasFMC;
	private Boolean hasTrajets;
	private Boolean isATFM;
	private Boolean isAcquisitionAutoStopped;
	private Boolean isCylindreLongi;
	private Boolean isL0;
	private Boolean isSaturationDetectionEnabled;
	private Integer getAperturePrepVerif;
	private Reglages getReglagesUS;
	private Boolean isCarto;
	private Integer getTimeslotCount;
	private MotionTrajectory getMotionTrajectory;
	private Integer getShotCount;
	private Integer getNumRafale;
	private Integer getNbElementsTraducteur;
	private Boolean isMultiElem;
	private Double getAmplitudeMinValue;
	private Double getAmplitudeMaxValue;

	/**
	 * Only keeps the reference and reads no value here. The wrapper is fixed getter by getter, at
	 * each getter's first call.
	 */
	public ImmutableModelImpact(ModelImpact model) {
		this.model = model;
	}

	@Override
	public Transducer getTransducer(IImmutableModelImpact.EnumModeER mode) {
		// Not cached: the transducer for the given side is read from the model on every call.
		return model.getTransducer(mode);
	}

	@Override
	public synchronized FTP getFTP() {
		// The null check and the store happen under this object's lock. Of two threads asking at
		// the same time, only the first reads the model, and the second gets the stored object.
		if (getFTP == null) getFTP = model.getFTP();
		return getFTP;
	}

	@Override
	public synchronized Materiau getMateriau() {
		if (getMateriau == null) getMateriau = model.getMateriau();
		return getMateriau;
	}

	@Override
	public synchronized Gain getGain() {
		if (getGain == null) getGain = model.getGain();
		return getGain;
	}

	@Override
	public synchronized EnumRebond getFTPTypeRebond() {
		if (getFTPTypeRebond == null) getFTPTypeRebond = model.getFTPTypeRebond();
		return getFTPTypeRebond;
	}

	@Override
	public int[] getListVoiesReceptions(int ind_raf, int ind_seq) {
		return model.getListVoiesReceptions(ind_raf, ind_seq);
	}

	@Override
	public synchronized Set<Integer> getReceptionChannels() {
		if (getReceptionChannels == null) getReceptionChannels = model.getReceptionChannels();
		return getReceptionChannels;
	}

	@Override
	public synchronized EnumConnector getConnector() {
		if (getConnector == null) getConnector = model.getConnector();
		return getConnector;
	}

	@Override
	public synchronized double getSamplingPeriod() {
		// The model's double is boxed into the field on the first call and unboxed on every later
		// one. For example, a first read of 0.01 keeps returning 0.01 even after the model's
		// period changes.
		if (getSamplingPeriod == null) getSamplingPeriod = model.getSamplingPeriod();
		return getSamplingPeriod;
	}

	@Override
	public synchronized double[] getBeamBalancingGains() {
		if (getBeamBalancingGains == null) getBeamBalancingGains = model.getBeamBalancingGains();
		// Every caller gets this same array instance, so writing into it changes what all later
		// callers read. The same applies to the sets and to the arrays of getDacCurves.
		return getBeamBalancingGains;
	}

	@Override
	public int getChannelMappingReception(int channelIndex) {
		// Read from the model for each index. This wrapper does no range check of its own.
		return model.getChannelMappingReception(channelIndex);
	}

	@Override
	public synchronized double getDigitDelay() {
		if (getDigitDelay == null) getDigitDelay = model.getDigitDelay();
		return getDigitDelay;
	}

	@Override
	public synchronized int getDigitDepth() {
		if (getDigitDepth == null) getDigitDepth = model.getDigitDepth();
		return getDigitDepth;
	}

	@Override
	public synchronized Set<Integer> getEmissionChannels() {
		if (getEmissionChannels == null) getEmissionChannels = model.getEmissionChannels();
		return getEmissionChannels;
	}

	@Override
	public int[] getListVoiesEmissions(int ind_raf, int ind_seq) {
		return model.getListVoiesEmissions(ind_raf, ind_seq);
	}

	@Override
	public synchronized int getNbSequences() {
		// The call to ModelImpact here throws no checked exception, so the override leaves out the
		// interface's throws InterruptedException. Code typed as ImmutableModelImpact need not
		// catch it, but code typed as IImmutableModelImpact still must. hasTrajets and getNbTirsE
		// do the same.
		if (getNbSequences == null) getNbSequences = model.getNbSequences();
		return getNbSequences;
	}

	@Override
	public synchronized int getNbTirs() {
		if (getNbTirs == null) getNbTirs = model.getNbTirs();
		return getNbTirs;
	}

	@Override
	public int getNbTirsE(int seq_index) {
		// Live per sequence and not cached, so the result can differ from what the model held when
		// getNbSequences was first read.
		return model.getNbTirsE(seq_index);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3D(int idTir) {
		// Ray paths are never cached in any overload; each call asks the model for the given shot.
		return model.getSynchronizedRayPath3D(idTir);
	}

	@Override
	public synchronized boolean isAnaFirst() {
		if (isAnaFirst == null) isAnaFirst = model.isAnaFirst();
		return isAnaFirst;
	}

	@Override
	public synchronized boolean isEnvelopMode() {
		if (isEnvelopMode == null) isEnvelopMode = model.isEnvelopMode();
		return isEnvelopMode;
	}

	@Override
	public synchronized boolean isFTP() {
		if (isFTP == null) isFTP = model.isFTP();
		return isFTP;
	}

	@Override
	public synchronized boolean isIIREnabled() {
		if (isIIREnabled == null) isIIREnabled = model.isIIREnabled();
		return isIIREnabled;
	}

	@Override
	public synchronized boolean isPWI() {
		if (isPWI == null) isPWI = model.isPWI();
		return isPWI;
	}

	@Override
	public synchronized boolean isTOFDModel() {
		if (isTOFDModel == null) isTOFDModel = model.isTOFDModel();
		return isTOFDModel;
	}

	@Override
	public synchronized boolean isTofERIdentical() {
		if (isTofERIdentical == null) isTofERIdentical = model.isTofERIdentical();
		return isTofERIdentical;
	}

	@Override
	public synchronized ATFM getATFM() {
		if (getATFM == null) getATFM = model.getATFM();
		return getATFM;
	}

	@Override
	public synchronized double getAmplitudeRefValue() {
		if (getAmplitudeRefValue == null) getAmplitudeRefValue = model.getAmplitudeRefValue();
		return getAmplitudeRefValue;
	}

	@Override
	public int getChannelMappingEmission(int channelIndex) {
		return model.getChannelMappingEmission(channelIndex);
	}

	@Override
	public synchronized Codeur getCodeur() {
		if (getCodeur == null) getCodeur = model.getCodeur();
		return getCodeur;
	}

	@Override
	public synchronized double[][] getDacCurves() {
		if (getDacCurves == null) getDacCurves = model.getDacCurves();
		return getDacCurves;
	}

	@Override
	public synchronized ByteBuffer getFTPTofByteBuffer() {
		if (getFTPTofByteBuffer == null) getFTPTofByteBuffer = model.getFTPTofByteBuffer();
		// Every caller gets this one buffer object, so its position and limit are shared by all
		// readers.
		return getFTPTofByteBuffer;
	}

	@Override
	public synchronized IAxisPositionAccessor getFirstAxisPositionAccessor() {
		if (getFirstAxisPositionAccessor == null) getFirstAxisPositionAccessor = model.getFirstAxisPositionAccessor();
		return getFirstAxisPositionAccessor;
	}

	@Override
	public synchronized IPositionExtractor getFirstAxisPositionExtractor() {
		if (getFirstAxisPositionExtractor == null) getFirstAxisPositionExtractor = model.getFirstAxisPositionExtractor();
		return getFirstAxisPositionExtractor;
	}

	@Override
	public IGate getGateForId(int gateId) {
		// Not cached, unlike getGates: each call asks the model for the id it is given.
		return model.getGateForId(gateId);
	}

	@Override
	public synchronized Iterable<Gate> getGates() {
		if (getGates == null) getGates = model.getGates();
		return getGates;
	}

	@Override
	public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE) {
		return model.getListRetardsEmission(ind_raf, ind_seq, ind_tirE);
	}

	@Override
	public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR) {
		return model.getListRetardsReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
	}

	@Override
	public synchronized ModelMode getMode() {
		// The cached enum stays fixed from the first call, even if the model later changes mode.
		if (getMode == null) getMode = model.getMode();
		return getMode;
	}

	@Override
	public synchronized EnumMoyennage getMoyennage() {
		if (getMoyennage == null) getMoyennage = model.getMoyennage();
		return getMoyennage;
	}

	@Override
	public synchronized double getPRF() {
		if (getPRF == null) getPRF = model.getPRF();
		return getPRF;
	}

	@Override
	public synchronized double getPulseTension() {
		if (getPulseTension == null) getPulseTension = model.getPulseTension();
		return getPulseTension;
	}

	@Override
	public synchronized double getPulseWidth() {
		if (getPulseWidth == null) getPulseWidth = model.getPulseWidth();
		return getPulseWidth;
	}

	@Override
	public synchronized double getRadius() {
		if (getRadius == null) getRadius = model.getRadius();
		return getRadius;
	}

	@Override
	public RayPath3D getRayPath3D(int idTir) {
		return model.getRayPath3D(idTir);
	}

	@Override
	public synchronized double getTimeDelay() {
		if (getTimeDelay == null) getTimeDelay = model.getTimeDelay();
		return getTimeDelay;
	}

	@Override
	public synchronized boolean hasFMC() {
		if (hasFMC == null) hasFMC = model.hasFMC();
		return hasFMC;
	}

	@Override
	public synchronized boolean hasTrajets() {
		if (hasTrajets == null) hasTrajets = model.hasTrajets();
		return hasTrajets;
	}

	@Override
	public synchronized boolean isATFM() {
		if (isATFM == null) isATFM = model.isATFM();
		return isATFM;
	}

	@Override
	public synchronized boolean isAcquisitionAutoStopped() {
		if (isAcquisitionAutoStopped == null) isAcquisitionAutoStopped = model.isAcquisitionAutoStopped();
		return isAcquisitionAutoStopped;
	}

	@Override
	public synchronized boolean isCylindreLongi() {
		if (isCylindreLongi == null) isCylindreLongi = model.isCylindreLongi();
		return isCylindreLongi;
	}

	@Override
	public synchronized boolean isL0() {
		if (isL0 == null) isL0 = model.isL0();
		return isL0;
	}

	@Override
	public synchronized boolean isSaturationDetectionEnabled() {
		if (isSaturationDetectionEnabled == null) isSaturationDetectionEnabled = model.isSaturationDetectionEnabled();
		return isSaturationDetectionEnabled;
	}

	@Override
	public boolean isSynchronizedGate(int gateId) {
		// Answered by the model for each gate id at call time.
		return model.isSynchronizedGate(gateId);
	}

	@Override
	public synchronized int getAperturePrepVerif() {
		if (getAperturePrepVerif == null) getAperturePrepVerif = model.getAperturePrepVerif();
		return getAperturePrepVerif;
	}

	@Override
	public synchronized Reglages getReglagesUS() {
		if (getReglagesUS == null) getReglagesUS = model.getReglagesUS();
		return getReglagesUS;
	}

	@Override
	public RayPath3D getRayPath3DDirect(int idTir) {
		return model.getRayPath3DDirect(idTir);
	}

	@Override
	public RayPath3D getRayPath3DDirect(int sequenceIndex, int shotIndex) {
		return model.getRayPath3DDirect(sequenceIndex, shotIndex);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int idTir) {
		return model.getSynchronizedRayPath3DDirect(idTir);
	}

	@Override
	public RayPath3D getSynchronizedRayPath3DDirect(int sequenceIndex, int shotIndex) {
		return model.getSynchronizedRayPath3DDirect(sequenceIndex, shotIndex);
	}

	@Override
	public synchronized boolean isCarto() {
		if (isCarto == null) isCarto = model.isCarto();
		return isCarto;
	}

	@Override
	public synchronized int getTimeslotCount() {
		if (getTimeslotCount == null) getTimeslotCount = model.getTimeslotCount();
		return getTimeslotCount;
	}

	@Override
	public boolean isUsedForScan(int numRafale, int gateIdSoft, EnumScanType... enumScanTypes) {
		// Arguments pass straight through: numRafale is not checked against getNumRafale, and a
		// call with no scan types reaches the model as an empty array.
		return model.isUsedForScan(numRafale, gateIdSoft, enumScanTypes);
	}

	@Override
	public synchronized MotionTrajectory getMotionTrajectory() {
		if (getMotionTrajectory == null) getMotionTrajectory = model.getMotionTrajectory();
		return getMotionTrajectory;
	}

	@Override
	public synchronized int getShotCount() {
		if (getShotCount == null) getShotCount = model.getShotCount();
		return getShotCount;
	}

	@Override
	public synchronized int getNumRafale() {
		if (getNumRafale == null) getNumRafale = model.getNumRafale();
		// Cached salvo number. The parameterized queries above still take their own salvo index
		// and do not use this value.
		return getNumRafale;
	}

	@Override
	public synchronized int getNbElementsTraducteur() {
		if (getNbElementsTraducteur == null) getNbElementsTraducteur = model.getNbElementsTraducteur();
		return getNbElementsTraducteur;
	}

	@Override
	public synchronized boolean isMultiElem() {
		if (isMultiElem == null) isMultiElem = model.isMultiElem();
		return isMultiElem;
	}

	@Override
	public synchronized double getAmplitudeMinValue() {
		// Marked @Override but not declared in IImmutableModelImpact, so these two come from
		// GainUtils.ISignalDynamicProperties, its only supertype. They are cached like the other
		// values.
		if (getAmplitudeMinValue == null) getAmplitudeMinValue = model.getAmplitudeMinValue();
		return getAmplitudeMinValue;
	}

	@Override
	public synchronized double getAmplitudeMaxValue() {
		if (getAmplitudeMaxValue == null) getAmplitudeMaxValue = model.getAmplitudeMaxValue();
		return getAmplitudeMaxValue;
	}

	/** Ray path of a shot of a sequence (read from the model). */
	public RayPath3D getRayPath3D(int sequenceIndex, int shotIndex) {
		// This method has no @Override, yet its signature matches the two-index overload of
		// IImmutableModelImpact, so it implements that overload. Like the one-index form, it is
		// not cached.
		return model.getRayPath3D(sequenceIndex, shotIndex);
	}

	/** Ray path of a shot of a sequence, timed from the specimen entry (read from the model). */
	public RayPath3D getSynchronizedRayPath3D(int sequenceIndex, int shotIndex) {
		// Read from the model at each call for the given sequence and shot, like the one-index
		// overload.
		return model.getSynchronizedRayPath3D(sequenceIndex, shotIndex);
	}
}
