/*
 * Bundles what an indicator view works from: the model, salvo, gate and skew nodes, the signal
 * form, the frame reader manager, auto-stop, and the averaging manager with its status node.
 * createView builds the view lazily and returns that same instance on later calls.
 * releaseResources releases the view and clears it, so the next createView builds a fresh one. The
 * view's repaint does nothing.
 */
package fr.pelnenia.impact.app.viewEssentials.common.others;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvgManager;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

/**
 * An indicator of the acquisition screen (a measurement shown in the navigation bar) on the salvo,
 * gate and skew it follows: what its view is built from. Its view has no display of its own; the
 * views built are released with the essentials.
 */
public class IndicatorDisplayViewEssentials implements IViewEssentials, IReleaseResources {

	private final IRONode<IModelImpact> modelNode;
	private final FrameReaderManager frameReaderManager;
	private final IndicatorNode indicatorNode;
	private final int indicatorIndex;
	private final IRONode<EnumSignalForm> signalFormNode;
	private final IRONode<Integer> salvoNode;
	private final IRONode<Integer> gateNode;
	private final IRONode<Integer> skewNode;
	private final IAutoStop autoStop;
	private final ICaptureAvgManager avgManager;
	private final IRONode<Boolean> avgStatusNode;
	/**
	 * This is the cached view: it is null until the first createView and null again after
	 * releaseResources.
	 */
	private AView view;

	public IndicatorDisplayViewEssentials(IRONode<IModelImpact> modelNode, FrameReaderManager frameReaderManager, IndicatorNode indicatorNode,
			int indicatorIndex, IRONode<EnumSignalForm> signalFormNode, IRONode<Integer> salvoNode, IRONode<Integer> gateNode, IRONode<Integer> skewNode,
			IAutoStop autoStop, ICaptureAvgManager avgManager, IRONode<Boolean> avgStatusNode) {
		this.modelNode = modelNode;
		this.frameReaderManager = frameReaderManager;
		this.indicatorNode = indicatorNode;
		this.indicatorIndex = indicatorIndex;
		this.signalFormNode = signalFormNode;
		this.salvoNode = salvoNode;
		this.gateNode = gateNode;
		this.skewNode = skewNode;
		this.autoStop = autoStop;
		this.avgManager = avgManager;
		this.avgStatusNode = avgStatusNode;
	}

	public IndicatorNode getIndicatorNode() {
		return indicatorNode;
	}

	public int getIndicatorIndex() {
		return indicatorIndex;
	}

	public IRONode<Integer> getSalvoNode() {
		return salvoNode;
	}

	public IRONode<Integer> getGateNode() {
		return gateNode;
	}

	public IRONode<Integer> getSkewNode() {
		return skewNode;
	}

	public IRONode<IModelImpact> getModelNode() {
		return modelNode;
	}

	/**
	 * The Empty type, together with the null context below, marks a view without a display of its
	 * own.
	 */
	@Override
	public IViewType getViewType() {
		return ViewType.Empty;
	}

	@Override
	public Object getViewContext() {
		return null;
	}

	/** The view of the indicator (built once). */
	public IView createView() {
		if (view == null) {
			// The name carries the index: index 2 gives "Indicator_2". The essentials pass
			// themselves as the view's second argument.
			view = new AView("Indicator_" + indicatorIndex, this) {
				@Override
				protected void requestRepaintIntern() {
					// no display of its own
				}
			};
		}
		return view;
	}

	@Override
	public void releaseResources() {
		if (view != null) {
			view.releaseResources();
			// Clearing the field makes a later createView build a new view instead of returning
			// the released one. A second call does nothing, since it then sees null.
			view = null;
		}
	}
}
