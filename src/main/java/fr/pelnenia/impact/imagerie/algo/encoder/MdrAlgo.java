package fr.pelnenia.impact.imagerie.algo.encoder;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;

/**
 * Coverage alarm of one salvo and gate during the acquisition: the alarm is on when one of the
 * acquisition grids of the salvo and gate has lost data (data loss rate above 0, i.e. cells the
 * scanning went past without a frame).
 */
public class MdrAlgo extends AAlgoImpact<IAccessor, MdrAlgo.Result> {

	/** Alarm shown by the view. */
	public static class Result {
		private boolean alarm;

		public boolean getAlarm() {
			return alarm;
		}
	}

	private final FrameReaderManager frameReaderManager;
	private final int salvoId;
	private final int gateId;

	public MdrAlgo(FrameReaderManager frameReaderManager, boolean autoBuildAlgoResult, int salvoId, int gateId) {
		super(2, null, autoBuildAlgoResult);
		this.frameReaderManager = frameReaderManager;
		this.salvoId = salvoId;
		this.gateId = gateId;
	}

	/** Whether a grid of the salvo and gate lost data. */
	boolean isDataLost() {
		for (EnumScanType type : EnumScanType.values()) {
			IFrameGrid grid = frameReaderManager.getDataAccessorProvider().getGrid(salvoId, gateId, type);
			if (grid != null && grid.getDataLossRate() > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void preBuildAlgo(IAccessor accessor) {
	}

	@Override
	public Result build(Result result, IAccessor accessor) {
		result.alarm = isDataLost();
		return result;
	}

	@Override
	protected Result buildAlgoResult(CoordContext ctx, IAccessor accessor) {
		return new Result();
	}

	@Override
	protected void releaseResourcesInternal() {
	}
}
