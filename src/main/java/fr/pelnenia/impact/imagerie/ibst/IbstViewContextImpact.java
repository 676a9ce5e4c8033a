/*
 * Roots a chain of view contexts for live frames. It wraps a new IbstSessionViewContext that has
 * its own cursors, and it takes the salvo, skew, gate and source node from the
 * SrcNodePorteFactory. The dynamic node is looked up in the global calibration on each call. A
 * clone for another gate gets a new session, with new cursors, on a factory copy that shares the
 * model, the reset node and the frame reader.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.ibst.session.AIbstViewContextProxy;
import fr.pelnenia.civavisu.us.ibst.session.IbstSessionViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;
import fr.pelnenia.xtools.srv.NullService;

/**
 * View context of the frames read live from the device for one salvo and gate (BART screens):
 * a session context with its own cursors (16 quantity cursors) and the live source of the
 * {@link SrcNodePorteFactory}; the dynamic is the salvo's one.
 */
public class IbstViewContextImpact extends AIbstViewContextProxy implements IIbstViewContextImpact {

	private static final int QTE_CURSOR_COUNT = 16;

	private final SrcNodePorteFactory srcNodeFactory;

	public IbstViewContextImpact(SrcNodePorteFactory srcNodeFactory) {
		// buildCursors must be static because it runs inside the super() call, before this object
		// exists.
		super(new IbstSessionViewContext(buildCursors(), null, new NullService(null)));
		this.srcNodeFactory = srcNodeFactory;
	}

	@SuppressWarnings("unchecked")
	private static IPropertyValueNode<Double>[] buildCursors() {
		// Generic array creation is unchecked, hence the suppression. Each slot gets its own new
		// node, so no two cursors share a value.
		IPropertyValueNode<Double>[] cursors = new IPropertyValueNode[QTE_CURSOR_COUNT];
		for (int i = 0; i < cursors.length; i++) {
			cursors[i] = new PropertyValueNode<>();
		}
		return cursors;
	}

	public SrcNodePorteFactory getSrcNodeFactory() {
		return srcNodeFactory;
	}

	@Override
	protected IIBSTSrcNode buildSourceNode() {
		return srcNodeFactory.buildSourceNode();
	}

	@Override
	public int getSalvoId() {
		return srcNodeFactory.getSalvoId();
	}

	@Override
	public int getSkewId() {
		return srcNodeFactory.getSkewId();
	}

	@Override
	public int getGateId() {
		return srcNodeFactory.getGateId();
	}

	@Override
	public IRONode<Double> getDynamicNode() {
		// The salvo's node is fetched by salvo id from the calibration's salvo list and cast to
		// RafaleNode.
		RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, getSalvoId());
		return rafaleNode.getDynamicNode();
	}

	/**
	 * Nothing is held here, so a child context's releaseResources chain ends at this call.
	 */
	@Override
	public void releaseResources() {
		// nothing held
	}

	@Override
	public IIbstViewContextImpact cloneViewContext(int idPorte) {
		// The factory copy differs only in its gate.
		return new IbstViewContextImpact(srcNodeFactory.forGate(idPorte));
	}
}
