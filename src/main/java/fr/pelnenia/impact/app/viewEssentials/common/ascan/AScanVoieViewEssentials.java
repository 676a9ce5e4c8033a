/*
 * Holds what an A-scan view of one channel needs, and builds that view on demand. createView makes
 * an AScanAccessorFactory from the model, the view context, the platform tools of the
 * application's HAL, the frame reader manager, the shot index and signal form nodes, and the
 * channel and gate ids. It then wraps that factory in an A-scan algorithm inside an ImpactView2D
 * named after the channel. The shot index and signal form are passed on as nodes rather than as
 * fixed values.
 */
package fr.pelnenia.impact.app.viewEssentials.common.ascan;

import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

/**
 * A-scan of one channel (conventional channels of the test bench): the signal of the shot shown on
 * the channel, read from the frames of the acquisition.
 */
public class AScanVoieViewEssentials implements IViewEssentialsBase<IIbstViewContextImpact> {

	private final IIbstViewContextImpact viewContext;
	private final IModelImpact model;
	private final FrameReaderManager frameReaderManager;
	private final IRONode<Integer> shotIndexNode;
	/**
	 * channelId and gateId select what the accessors read; channelId also names the view and is
	 * the only one exposed by a getter.
	 */
	private final int channelId;
	private final int gateId;
	private final IRONode<EnumSignalForm> signalFormNode;

	public AScanVoieViewEssentials(IIbstViewContextImpact viewContext, IModelImpact model, FrameReaderManager frameReaderManager,
			IRONode<Integer> shotIndexNode, int channelId, int gateId, IRONode<EnumSignalForm> signalFormNode) {
		this.viewContext = viewContext;
		this.model = model;
		this.frameReaderManager = frameReaderManager;
		this.shotIndexNode = shotIndexNode;
		this.channelId = channelId;
		this.gateId = gateId;
		this.signalFormNode = signalFormNode;
	}

	public int getChannelId() {
		return channelId;
	}

	@Override
	public IIbstViewContextImpact getViewContext() {
		return viewContext;
	}

	@Override
	public IViewType getViewType() {
		return ViewType.AScanVoie;
	}

	@Override
	public IView createView() {
		// A new accessor factory is built on every call, so each view gets its own. If no
		// application is registered yet, GekkoUtil.getApplication starts the demo program first.
		AScanAccessorFactory accessorFactory = new AScanAccessorFactory(model, viewContext, GekkoUtil.getApplication().getHAL().getPlatformTools(),
				frameReaderManager, shotIndexNode, signalFormNode, channelId, gateId);
		// For channel 3 the name is "AScanVoie_3", so two views of the same channel share a name.
		// The sixth argument is true, as in the salvo A-scan, and false in the B-scan.
		return new ImpactView2D<>("AScanVoie_" + channelId, this, ImpactView2D.createAScanAlgo(accessorFactory), null,
				NodeFactory.getInstance().getFalseConstNode(), NodeFactory.getInstance().createExternalNode(Boolean.FALSE), true,
				NodeFactory.getInstance().getTrueConstNode());
	}
}
