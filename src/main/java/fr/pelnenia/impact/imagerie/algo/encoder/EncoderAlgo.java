package fr.pelnenia.impact.imagerie.algo.encoder;

import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.array.IntArrayList;
import fr.m2m.hal.settings.data.interfaces.base.ECoderInput;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

/**
 * Position of an axis during the acquisition: the position extractor of the axis applied to the
 * timer and coder values of the last frame (accessor {@link IFrameCoderAccessor}, by default the last
 * frame the frame reader read); without a frame or when the extractor cannot tell, the position is null.
 */
public class EncoderAlgo extends AAlgoImpact<IAccessor, EncoderAlgo.Result> {

	/** Position shown by the view. */
	public static class Result {
		private Double position;

		public Double getPosition() {
			return position;
		}
	}

	private final FrameReaderManager frameReaderManager;
	private final IRONode<IPositionExtractor> positionExtractorNode;
	private IPositionExtractor extractor;

	public EncoderAlgo(FrameReaderManager frameReaderManager, IRONode<IPositionExtractor> positionExtractorNode, boolean autoBuildAlgoResult) {
		super(2, null, autoBuildAlgoResult);
		this.frameReaderManager = frameReaderManager;
		this.positionExtractorNode = positionExtractorNode;
	}

	/** Position of a frame, null when unknown. */
	public static Double position(IPositionExtractor extractor, IAccessor accessor) {
		if (extractor == null || !(accessor instanceof IFrameCoderAccessor)) {
			return null;
		}
		IFrameCoderAccessor frame = (IFrameCoderAccessor) accessor;
		return extractor.getPosition(frame.getTimer(), frame.getCoders());
	}

	@Override
	protected void preBuildAlgo(IAccessor accessor) {
		extractor = positionExtractorNode.getValue();
	}

	@Override
	public Result build(Result result, IAccessor accessor) {
		extractor = positionExtractorNode.getValue();
		result.position = position(extractor, accessor != null ? accessor : lastFrame(frameReaderManager));
		return result;
	}

	/** The timer and coder values of the last frame the frame reader read, null before the first one (the device's timer, in ms, is its time input). */
	public static IFrameCoderAccessor lastFrame(FrameReaderManager frameReaderManager) {
		final int[] coders = frameReaderManager.getLastFrameCoders();
		return coders == null ? null : new IFrameCoderAccessor() {
			@Override
			public float getTimer() {
				return coders[ECoderInput.INPUT_TIME.getIdx()] / 1000f;
			}

			@Override
			public IntList getCoders() {
				return new IntArrayList(coders);
			}
		};
	}

	@Override
	protected Result buildAlgoResult(CoordContext ctx, IAccessor accessor) {
		return new Result();
	}

	@Override
	protected void releaseResourcesInternal() {
		extractor = null;
	}
}
