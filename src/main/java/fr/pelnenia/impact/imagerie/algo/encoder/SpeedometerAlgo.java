package fr.pelnenia.impact.imagerie.algo.encoder;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;

import javafx.beans.InvalidationListener;

/**
 * Encoder speedometer: the result is the current scanning speed, read from the node the
 * acquisition updates; each change of the node builds a new result.
 */
public class SpeedometerAlgo extends AAlgoImpact<IAccessor, SpeedometerAlgo.Result> {

	/** Value shown by the view. */
	public static class Result {
		private double speed;

		public double getSpeed() {
			return speed;
		}
	}

	private final IRONode<Double> speedNode;
	private final InvalidationListener listener = o -> requestBuildAlgoResult();

	public SpeedometerAlgo(int bufferNumber, IRONode<Double> speedNode) {
		super(bufferNumber, null, true);
		this.speedNode = speedNode;
		speedNode.addListener(listener);
	}

	@Override
	protected void preBuildAlgo(IAccessor accessor) {
	}

	@Override
	public Result build(Result result, IAccessor accessor) {
		Double value = speedNode.getValue();
		result.speed = value != null ? value : 0.0;
		return result;
	}

	@Override
	protected Result buildAlgoResult(CoordContext ctx, IAccessor accessor) {
		return new Result();
	}

	@Override
	protected void releaseResourcesInternal() {
		speedNode.removeListener(listener);
	}
}
