package fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.settings.data.interfaces.base.IGate;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.AScanAccessorAbsAmp;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.controle.acquisition.CursorGrObjNodeContext;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.util.FTPTools;

/**
 * A-scan accessors of the frames read live from the device (BART benches) for one salvo and
 * gate. The shot and the signal form pick the data (pre-build dependencies), the view's gain and
 * dynamic how they are shown (build dependencies). The signal is the shot of the gate in the last
 * frame the frame reader read (none before the first frame). Persistence is not offered.
 */
public class AScanAccessorFactory implements IAScanAccessorFactory {

	private final IModelImpact model;
	private final IIbstViewContextImpact viewContext;
	private final IHAL.IPlatformTools platformTools;
	private final FrameReaderManager frameReaderManager;
	private final IRONode<Integer> shotIndexNode;
	private final IRONode<EnumSignalForm> signalFormNode;
	private final int salvoId;
	private final int gateId;
	private final List<INodeBinding<?>> preBuildDependencies = new ArrayList<>();
	private final List<INodeBinding<?>> buildDependencies = new ArrayList<>();

	public AScanAccessorFactory(IModelImpact model, IIbstViewContextImpact viewContext, IHAL.IPlatformTools platformTools, FrameReaderManager frameReaderManager,
			IRONode<Integer> shotIndexNode, IRONode<EnumSignalForm> signalFormNode, int salvoId, int gateId) {
		this.model = model;
		this.viewContext = viewContext;
		this.platformTools = platformTools;
		this.frameReaderManager = frameReaderManager;
		this.shotIndexNode = shotIndexNode;
		this.signalFormNode = signalFormNode;
		this.salvoId = salvoId;
		this.gateId = gateId;
		preBuildDependencies.add(shotIndexNode);
		preBuildDependencies.add(signalFormNode);
	}

	public int getSalvoId() {
		return salvoId;
	}

	public int getGateId() {
		return gateId;
	}

	@Override
	public IAScanAccessor create() {
		Integer shot = shotIndexNode.getValue();
		final ISignalData signal = createLiveSignal(model, frameReaderManager, salvoId, gateId, shot == null ? 0 : shot);
		IAScanAccessor live = new IAScanAccessor() {
			@Override
			public ISignalData getSignal() {
				return signal;
			}

			@Override
			public float getGain() {
				return 1f;
			}

			@Override
			public boolean isRectified() {
				return false;
			}
		};
		return signalFormNode.getValue() == EnumSignalForm.RECTIFIED ? new AScanAccessorAbsAmp(live) : live;
	}

	/**
	 * Signal of a shot of a gate (32: the digitization) in the last frame read: sample i at the gate start of the shot
	 * (the digitization delay for 32) plus i sampling periods of the salvo's model (times in samples without a
	 * model); a TFM salvo's, its image row by row over the zone's times (an ATFM salvo's gate 0, its inspection zone's, data 29 (data 0
	 * played by the calibration screens), over that zone's); a gate whose signal the frame does not hold
	 * (its salvo records none) gives the whole signal (32); null before the first frame.
	 */
	public static ISignalData createLiveSignal(IModelImpact model, FrameReaderManager frameReaderManager, int salvoId, int gateId, int shot) {
		return createLiveSignal(model == null ? null : model.getImmutableModelImpactNode().getValue(), frameReaderManager, salvoId, gateId, shot);
	}

	/** The same, of the salvo's immutable model m. */
	public static ISignalData createLiveSignal(IImmutableModelImpact m, FrameReaderManager frameReaderManager, int salvoId, int gateId, int shot) {
		final boolean atfm = m != null && m.isATFM() && gateId == 0;
		final float[] samples = getLiveData(m, frameReaderManager, salvoId, gateId, shot);
		if (samples == null) {
			return gateId == 32 ? null : createLiveSignal(m, frameReaderManager, salvoId, 32, shot);
		}
		double start = 0;
		double step = 1;
		if (m != null) {
			step = m.getSamplingPeriod();
			IGate gate = gateId == 32 ? null : m.getGateForId(gateId);
			start = gate == null ? m.getDigitDelay() : gate.getStart(shot);
		}
		if (m != null && m.isFTP()) { // a TFM frame's image, row by row, over the zone's times (as EmbeddedControlUS reads it)
			start = FTPTools.getT0(m.getMateriau(), m.getFTP());
			step = FTPTools.getRange(m.getMateriau(), m.getFTP()) / samples.length;
		}
		if (atfm) { // its inspection zone's image, row by row, from the zone's top time to its bottom one
			start = CursorGrObjNodeContext.atfmZoneTime(m, 0, -1);
			step = (CursorGrObjNodeContext.atfmZoneTime(m, 0, 1) - start) / samples.length;
		}
		return new ARegularSignalData((float) start, (float) step, samples.length) {
			@Override
			protected float getSampleValue(int sampleIndex) {
				return samples[sampleIndex];
			}
		};
	}

	/** The data of a gate of a shot in the last frame read (an ATFM salvo's gate 0: its inspection zone's image, data 29, or data 0); null without it. */
	public static float[] getLiveData(IImmutableModelImpact m, FrameReaderManager frameReaderManager, int salvoId, int gateId, int shot) {
		final boolean atfm = m != null && m.isATFM() && gateId == 0;
		final float[] read = frameReaderManager == null ? null : frameReaderManager.getLastFrameSignal(salvoId, atfm ? 29 : gateId, shot);
		// played by the calibration screens (the generic settings), its frame holds that image as data 0
		return read == null && atfm && frameReaderManager != null ? frameReaderManager.getLastFrameSignal(salvoId, 0, shot) : read;
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		return Collections.unmodifiableList(preBuildDependencies);
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.unmodifiableList(buildDependencies);
	}

	@Override
	public void startPersistence() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void stopPersistence() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void resetPersistence() {
		throw new UnsupportedOperationException();
	}
}
