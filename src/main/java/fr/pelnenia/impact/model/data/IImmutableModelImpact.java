package fr.pelnenia.impact.model.data;

import fr.pelnenia.impact.presenter.tools.GainUtils;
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
 * Settings of one salvo frozen for the acquisition engine and the views: transducers, channels,
 * delays, gates, sampling, gains and ray paths, read without locking the model.
 */
public interface IImmutableModelImpact extends GainUtils.ISignalDynamicProperties {
	/** Emission or reception side of a salvo. */
	enum EnumModeER {
		EMISSION,
		RECEPTION
	}

	/**
	 * Gates of a TOFD calibration shot: the digitization gate (the signal) and the peak gates of the
	 * lateral wave and of the backwall echo; getIdSoft() is the id the gate is sent and recorded with.
	 */
	enum EnumGateCalibTofdConf {
		SIGNAL(32),
		PIC_LATERAL(0),
		PIC_BACKWALL(1);

		private final int idSoft;

		EnumGateCalibTofdConf(int idSoft) {
			this.idSoft = idSoft;
		}

		public int getIdSoft() {
			return idSoft;
		}
	}

	/** Gates of a one-shot setting without focal law: the digitization gate and the peak (measure) gate. */
	enum EnumGateDefaultOneShotNoLaw {
		SIGNAL(32),
		PIC(0);

		private final int idSoft;

		EnumGateDefaultOneShotNoLaw(int idSoft) {
			this.idSoft = idSoft;
		}

		public int getIdSoft() {
			return idSoft;
		}
	}

	Transducer getTransducer(IImmutableModelImpact.EnumModeER mode);

	FTP getFTP();

	Materiau getMateriau();

	Gain getGain();

	EnumRebond getFTPTypeRebond();

	int[] getListVoiesReceptions(int ind_raf, int ind_seq);

	Set<Integer> getReceptionChannels();

	EnumConnector getConnector();

	double getSamplingPeriod();

	double[] getBeamBalancingGains();

	int getChannelMappingReception(int channelIndex);

	double getDigitDelay();

	int getDigitDepth();

	Set<Integer> getEmissionChannels();

	int[] getListVoiesEmissions(int ind_raf, int ind_seq);

	int getNbSequences() throws InterruptedException;

	int getNbTirs();

	int getNbTirsE(int seq_index) throws InterruptedException;

	RayPath3D getSynchronizedRayPath3D(int idTir);

	RayPath3D getSynchronizedRayPath3D(int sequenceIndex, int shotIndex);

	boolean isAnaFirst();

	boolean isEnvelopMode();

	boolean isFTP();

	boolean isIIREnabled();

	boolean isPWI();

	boolean isTOFDModel();

	boolean isTofERIdentical();

	ATFM getATFM();

	double getAmplitudeRefValue();

	int getChannelMappingEmission(int channelIndex);

	Codeur getCodeur();

	double[][] getDacCurves();

	ByteBuffer getFTPTofByteBuffer();

	IAxisPositionAccessor getFirstAxisPositionAccessor();

	/** Position on the first axis of the coders of a frame. */
	IPositionExtractor getFirstAxisPositionExtractor();

	IGate getGateForId(int gateId);

	Iterable<Gate> getGates();

	float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE);

	float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR);

	ModelMode getMode();

	EnumMoyennage getMoyennage();

	double getPRF();

	double getPulseTension();

	double getPulseWidth();

	double getRadius();

	RayPath3D getRayPath3D(int idTir);

	RayPath3D getRayPath3D(int sequenceIndex, int shotIndex);

	double getTimeDelay();

	boolean hasFMC();

	boolean hasTrajets() throws InterruptedException;

	boolean isATFM();

	boolean isAcquisitionAutoStopped();

	boolean isCylindreLongi();

	boolean isL0();

	boolean isSaturationDetectionEnabled();

	boolean isSynchronizedGate(int gateId);

	int getAperturePrepVerif();

	Reglages getReglagesUS();

	RayPath3D getRayPath3DDirect(int idTir);

	RayPath3D getRayPath3DDirect(int sequenceIndex, int shotIndex);

	RayPath3D getSynchronizedRayPath3DDirect(int idTir);

	RayPath3D getSynchronizedRayPath3DDirect(int sequenceIndex, int shotIndex);

	boolean isCarto();

	int getTimeslotCount();

	boolean isUsedForScan(int numRafale, int gateIdSoft, EnumScanType... enumScanTypes);

	MotionTrajectory getMotionTrajectory();

	int getShotCount();

	int getNumRafale();

	int getNbElementsTraducteur();

	boolean isMultiElem();
}
