package fr.pelnenia.impact.app.viewEssentials.common.others;

import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ScanningPositionExtractorNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.encoder.EncoderAlgo;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * The automatic stop of a recording (frames read during the recording, by the acquisition engine):
 * what its view is built from. The view has no display of its own.
 */
public class AutoStopViewEssentials implements IViewEssentials {

	private final FrameReaderManager frameReaderManager;
	private final IAutoStop autoStop;
	private final IAcquisitionEngine engine;

	public AutoStopViewEssentials(FrameReaderManager frameReaderManager, IAutoStop autoStop, IAcquisitionEngine engine) {
		this.frameReaderManager = frameReaderManager;
		this.autoStop = autoStop;
		this.engine = engine;
	}

	public IAutoStop getAutoStop() {
		return autoStop;
	}

	@Override
	public IViewType getViewType() {
		return ViewType.Empty;
	}

	@Override
	public Object getViewContext() {
		return null;
	}

	public IView createView() {
		ImpactNode impact = DefaultContext.getGlobalContext().getImpactNode();
		ScanningPositionExtractorNode scanningNode = new ScanningPositionExtractorNode(impact.getReglageNode().getMotionNode().getTrajectoryNode(),
				impact.getPrepVerifNode().getCodeurNode().getCodeurMecaNode(), impact.getParametresHardNode().getResetPositionListNode().getNodeAt(Double.class, 0));
		return new AView("AutoStop", null) { // no scan of its own, as the encoder views
			/** A recording whose trajectory stops by itself is stopped once a frame read reaches the end of the scanning axis. */
			@Override
			protected void requestRepaintIntern() {
				MotionTrajectory trajectory = impact.getReglageNode().getMotionNode().getTrajectoryNode().getValue();
				if (engine.getCurrentMode() != EAcquisitionMode.RECORDING || trajectory == null || !trajectory.isAutoStop())
					return;
				Double position = EncoderAlgo.position(scanningNode.getValue(), EncoderAlgo.lastFrame(frameReaderManager));
				IAxisPositionAccessor axis = ImpactTools.buildScanningPositionAccessor(trajectory);
				if (position != null && axis.getIndex(position) >= axis.getPositionCount() - 1)
					autoStop.autoStopAcquisition();
			}
		};
	}
}
