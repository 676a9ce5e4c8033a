/*
 * Builds one spectrum accessor per create call, for the frame and shot under the review cursors.
 * create takes the current frame id and shot index from the inherited cursor state. It reads a
 * signal only when that frame is recorded and the shot index is at least 0. Otherwise spectrumOf
 * gets null and the accessor holds an empty spectrum. The signal form chosen at that moment
 * decides whether samples are rectified.
 */
package fr.pelnenia.impact.imagerie.algo.fft.accessor.relecture;

import java.io.IOException;
import java.util.List;

import javax.swing.SwingUtilities;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.common.AFrameAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.fft.FFTUtil;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

/**
 * Spectrum of the recorded signal under the view's cursors for one salvo, gate and skew: the
 * samples of the shot (absolute values for a rectified signal form) are transformed with
 * {@link FFTUtil#amplitudeSpectrum(double[])}; the frequency step is 1 / (n dt) with n the padded
 * sample count. Each accessor created is also put in the scan's FFT accessor node when it can be set
 * (on the Swing thread, which reads it).
 */
public class FFTAccessorRelectureFactory extends AFrameAccessorRelectureFactory<IFFTAccessor> implements IFFTAccessorFactory {

	private final CursorGrObjNodeManager cursorNodeManager;
	private final int salvoId;
	private final int gateId;
	private final int skewId;
	private final IRONode<EnumSignalForm> signalFormNode;
	private final IRONode<Object> fftAccessorNode;

	public FFTAccessorRelectureFactory(IIbstViewContextImpact viewContext, CursorGrObjNodeManager cursorNodeManager, int salvoId, int gateId, int skewId,
			IIbstDataIndexer dataIndexer, IDataAccess dataAccess, IIndexMapProvider indexMapProvider, IRONode<EnumSignalForm> signalFormNode,
			EmbeddedControlUS.ResetDataNode resetDataNode, IRONode<Object> fftAccessorNode) {
		super(viewContext, dataIndexer, dataAccess, indexMapProvider, resetDataNode);
		this.cursorNodeManager = cursorNodeManager;
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.skewId = skewId;
		this.signalFormNode = signalFormNode;
		this.fftAccessorNode = fftAccessorNode;
		// create reads this node to choose rectification, so it is registered with the base class
		// as a pre-build dependency.
		addPreBuildDependency(signalFormNode);
	}

	public int getSalvoId() {
		return salvoId;
	}

	public int getGateId() {
		return gateId;
	}

	public int getSkewId() {
		return skewId;
	}

	/** Spectrum accessor of a signal (null: empty spectrum). */
	public static IFFTAccessor spectrumOf(ISignalData signal, boolean rectified) {
		// These defaults stand for a null or sample-less signal: an empty spectrum with step 0.
		double[] spectrum = new double[0];
		double step = 0;
		if (signal != null && !signal.getSamples().isEmpty()) {
			List<ISampleData> samples = signal.getSamples();
			double[] values = new double[samples.size()];
			for (int i = 0; i < values.length; i++) {
				// An invalid sample counts as 0 rather than being dropped, so each sample keeps
				// its slot and the time grid stays even.
				double v = samples.get(i).isValid() ? samples.get(i).getValue() : 0;
				values[i] = rectified ? Math.abs(v) : v;
			}
			spectrum = FFTUtil.amplitudeSpectrum(values);
			int n = FFTUtil.forceNbPowerof2(values.length);
			// dt is the mean sample spacing between the first and last sample times. For example,
			// 5 samples from 0 to 0.08 µs give dt 0.02 and n 8, so the step is 1 / (8 × 0.02) =
			// 6.25 MHz. A single sample leaves dt and the step at 0.
			double dt = values.length > 1 ? (samples.get(values.length - 1).getTime() - samples.get(0).getTime()) / (values.length - 1) : 0;
			step = dt > 0 ? 1.0 / (n * dt) : 0;
		}
		final double[] result = spectrum;
		final double frequencyStep = step;
		return new IFFTAccessor() {
			@Override
			public double[] getSpectrum() {
				// A copy is returned, so callers cannot alter the spectrum this accessor keeps.
				return result.clone();
			}

			@Override
			public double getFrequencyStep() {
				return frequencyStep;
			}
		};
	}

	@Override
	@SuppressWarnings("unchecked")
	public IFFTAccessor create() {
		resetDataNode.dataUpdated();
		int frameId = currentFrameId();
		int shotIndex = currentShotIndex();
		ISignalData signal = null;
		// Without a recorded frame or with a negative shot index, the signal stays null and the
		// spectrum is empty.
		if (isRecorded(frameId) && shotIndex >= 0) {
			try {
				signal = dataAccess.getSignalData(frameId, shotIndex);
			} catch (IOException e) {
				// An IOException is rethrown unchecked because create declares no checked
				// exception.
				throw new RuntimeException(e);
			}
		}
		IFFTAccessor accessor = spectrumOf(signal, signalFormNode.getValue() == EnumSignalForm.RECTIFIED);
		// The node is written only when it is a settable INode. The write is queued on the Swing
		// thread, so the accessor is returned before the node holds it.
		if (fftAccessorNode instanceof INode && ((INode<Object>) fftAccessorNode).isSettable()) {
			SwingUtilities.invokeLater(() -> ((INode<Object>) fftAccessorNode).setValue(accessor));
		}
		return accessor;
	}
}
