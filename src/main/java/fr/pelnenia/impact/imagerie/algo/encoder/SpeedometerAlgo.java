package fr.pelnenia.impact.imagerie.algo.encoder;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

/**
 * Speed of an axis during the acquisition: position change over time change between the last two
 * frames with a known position (position unit per second, absolute value). Until two such frames
 * have come the speed is 0; a frame whose time does not move forward leaves it (a time gone back, as
 * the device's timer at a new recording, counts from that frame).
 */
public class SpeedometerAlgo extends AAlgoImpact<IAccessor, SpeedometerAlgo.Result> {

	/** Speed shown by the view. */
	public static class Result {
		private double speed;

		public double getSpeed() {
			return speed;
		}
	}

	private final FrameReaderManager frameReaderManager;
	private final IRONode<IPositionExtractor> positionExtractorNode;
	private double lastTime = Double.NaN;
	private double lastPosition = Double.NaN;
	private double speed;

	public SpeedometerAlgo(FrameReaderManager frameReaderManager, IRONode<IPositionExtractor> positionExtractorNode, boolean autoBuildAlgoResult) {
		super(2, null, autoBuildAlgoResult);
		this.frameReaderManager = frameReaderManager;
		this.positionExtractorNode = positionExtractorNode;
	}

	@Override
	protected void preBuildAlgo(IAccessor accessor) {
		lastTime = Double.NaN;
		lastPosition = Double.NaN;
		speed = 0;
	}

	@Override
	public Result build(Result result, IAccessor accessor) {
		IAccessor frame = accessor != null ? accessor : EncoderAlgo.lastFrame(frameReaderManager);
		Double position = EncoderAlgo.position(positionExtractorNode.getValue(), frame);
		if (position != null) {
			double time = ((IFrameCoderAccessor) frame).getTimer();
			if (!Double.isNaN(lastTime) && time > lastTime) {
				speed = Math.abs((position - lastPosition) / (time - lastTime));
			}
			if (Double.isNaN(lastTime) || time != lastTime) {
				lastTime = time;
				lastPosition = position;
			}
		}
		result.speed = speed;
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
