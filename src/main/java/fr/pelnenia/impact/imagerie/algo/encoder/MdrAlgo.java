package fr.pelnenia.impact.imagerie.algo.encoder;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

import javafx.beans.InvalidationListener;

/**
 * Encoder alarm (MDR): the result tells whether the encoder reports an alarm (missed or inconsistent
 * positions), read from the node the
 * acquisition updates; each change of the node builds a new result.
 */
public class MdrAlgo extends AAlgoImpact<IAccessor, MdrAlgo.Result> {

	/** Value shown by the view. */
	public static class Result {
		private boolean alarm;

		public boolean getAlarm() {
			return alarm;
		}
	}

	private final IRONode<Boolean> alarmNode;
	private final InvalidationListener listener = o -> requestBuildAlgoResult();

	public MdrAlgo(int bufferNumber, IRONode<Boolean> alarmNode) {
		super(bufferNumber, null, true);
		this.alarmNode = alarmNode;
		alarmNode.addListener(listener);
	}

	@Override
	protected void preBuildAlgo(IAccessor accessor) {
	}

	@Override
	public Result build(Result result, IAccessor accessor) {
		Boolean value = alarmNode.getValue();
		result.alarm = value != null && value;
		return result;
	}

	@Override
	protected Result buildAlgoResult(CoordContext ctx, IAccessor accessor) {
		return new Result();
	}

	@Override
	protected void releaseResourcesInternal() {
		alarmNode.removeListener(listener);
	}
}
