/*
 * Builds the FFT view's image from the accessor's spectrum, starting at its second bin. Bin k goes
 * at k times the frequency step on X, and its amplitude goes on Y in percent of the largest of
 * those bins, from 0 to 100. The signal form node is only stored and handed back to callers, and
 * rendering does not read it.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessorFactory;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessor;
/**
 * FFT view of a salvo and gate: the spectrum of the signal of the shot shown, drawn as a curve of its amplitudes (in % of its peak) along the frequency.
 */
public class FFTViewEssential extends AImpactView2DViewEssential<IAlgoImpact<IAccessor, ImageResult>, IAccessor> {

	private final IRONode<EnumSignalForm> signalFormNode;

	public FFTViewEssential(IIbstViewContext viewContext, IFFTAccessorFactory accessorFactory, CursorGrObjNodeManager cursorNodeManager, ZoomNodeManager zoomManager,
			INode<Boolean> zoomLinkedNode, int salvoId, int gateId, ViewType viewType, boolean isRelecture, IRONode<EnumSignalForm> signalFormNode) {
		super(viewContext, ImpactView2D.anyFactory(accessorFactory), null, null, cursorNodeManager, zoomManager, zoomLinkedNode, NodeFactory.getInstance().getFalseConstNode(), salvoId,
				gateId, viewType, isRelecture);
		this.signalFormNode = signalFormNode;
	}

	@Override
	protected IAlgoImpact<IAccessor, ImageResult> buildAlgo(int imageID, IAccessorFactory<IAccessor> accessorFactory, boolean isRelecture) {
		// Spectrum [9, 2, 4, 8] with step 0.5 gives points at 0.5, 1.0 and 1.5 with 25, 50 and 100
		// %. Bin 0 counts neither as a point nor for the peak. A spectrum with no positive peak is
		// drawn flat at 0, and one with fewer than three bins has no X span and gives no image.
		return new ImpactView2D.ImageAlgo<>(accessorFactory, acc -> ImpactView2D.renderFFT((IFFTAccessor) acc));
	}

	public IRONode<EnumSignalForm> getSignalFormNode() {
		return signalFormNode;
	}
}
