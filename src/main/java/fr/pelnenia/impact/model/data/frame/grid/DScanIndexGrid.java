package fr.pelnenia.impact.model.data.frame.grid;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.settings.data.interfaces.base.IGate;
import fr.pelnenia.impact.model.data.frame.grid.accessor.base.IShotIndexAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IImageGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.ISignalGridInfoAccessor;

/**
 * D-scan of the shot given by a shot accessor during acquisition, as the review's (DScanRelectureGrid): one row per
 * scanning position, one column per sample of the gate's signal read at its decimation factor (from the gate's
 * earliest start), the signal of that shot in each; the other shots are not kept, so when the shot changes the
 * frames read are placed again for the new one.
 */
public class DScanIndexGrid extends CScanGrid {

	private final IShotIndexAccessor shotIndexAccessor;
	private final IGate gate;
	private final double step;
	private int placedShot = -1;

	public DScanIndexGrid(IImageGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor, IShotIndexAccessor shotIndexAccessor) {
		super(gridInfoAccessor, dataInfoAccessor, columns(gridInfoAccessor, dataInfoAccessor));
		this.shotIndexAccessor = shotIndexAccessor;
		this.gate = ((GateDataInfoAccessor) dataInfoAccessor).getGate();
		this.step = step(gridInfoAccessor, dataInfoAccessor);
	}

	/** One column a sample step from the gate's earliest start to its latest end. */
	private static int columns(IImageGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor) {
		IGate gate = ((GateDataInfoAccessor) dataInfoAccessor).getGate();
		return (int) Math.ceil((gate.getMaxEnd() - gate.getMinStart()) / step(gridInfoAccessor, dataInfoAccessor));
	}

	private static double step(IImageGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor) {
		return ((ISignalGridInfoAccessor) gridInfoAccessor).getSamplingPeriod() * ((GateDataInfoAccessor) dataInfoAccessor).getDecimationFactor();
	}

	/** @return the column (fractional) of a time (µs) */
	public double getColumn(double time) {
		return (time - gate.getMinStart()) / step;
	}

	@Override
	public synchronized void putFrame(IFrameAccess frames, int frameIdx) {
		int shot = shotIndexAccessor.getShotIndex();
		if (shot != placedShot) {
			reset();
			placedShot = shot;
			for (int i = 0; i < frameIdx; i++) putSignal(frames, i, shot);
		}
		putSignal(frames, frameIdx, shot);
	}

	/** Places the gate's signal of the shot of a frame in the row of its scanning position. */
	private void putSignal(IFrameAccess frames, int frameIdx, int shot) {
		GateDataInfoAccessor data = (GateDataInfoAccessor) getDataInfoAccessor();
		IFrameAccess.IFrameInfo info = frames.getFrameInfo();
		if (data.getSalvoId() >= info.getSalvoCount() || !info.hasSignalData(data.getSalvoId(), gate.getId()) || shot >= info.getShotCount(data.getSalvoId())) return;
		int x = scanningIndex(data.getModel(), frames, frameIdx);
		float[] signal = frames.getSignal(frameIdx, data.getSalvoId(), gate.getId(), shot, data.getDecimationFactor());
		int first = (int) getColumn(gate.getStart(shot));
		for (int k = 0; k < signal.length; k++) putFrameData(x, first + k, frameIdx, shot, Math.abs(signal[k]), gate.getStart(shot) + k * step);
	}
}
