package fr.pelnenia.impact.app.viewEssentials.common.others;

import fr.m2m.hal.IAcquisitionEngine;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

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
		return new AView("AutoStop", this) {
			@Override
			protected void requestRepaintIntern() {
				// no display of its own
			}
		};
	}
}
