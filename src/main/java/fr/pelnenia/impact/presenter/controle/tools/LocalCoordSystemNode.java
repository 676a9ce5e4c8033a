/*
 * Gives the coordinate system of one plane of a view, asking the view context on every read and
 * falling back to the absolute system. It listens to the context's own node for that plane.
 * Changes of the transducer, specimen, group or trajectory references are forwarded as content
 * changes, so dependants read the value again.
 */
package fr.pelnenia.impact.presenter.controle.tools;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.xtools.dn.ADataNode;

/**
 * Coordinate system of plane dim of a view: the view context's own system of that plane, followed
 * when it or the references (transducer, specimen, group, trajectory) change; the absolute system
 * when the context has none.
 */
public class LocalCoordSystemNode extends ADataNode implements ICoordSystemNode {

	private final IIbstViewContext viewContext;
	private final int dim;

	public LocalCoordSystemNode(IIbstViewContext viewContext, ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode,
			IRONode<?> specimenReferenceNode, GroupReferenceNode groupReferenceNode, MotionTrajectoryNode trajectoryNode, int dim) {
		this.viewContext = viewContext;
		this.dim = dim;
		// Listening is set up on the node the context returns now, while getValue asks the context
		// afresh on each call.
		final ICoordSystemNode contextNode = contextNode();
		if (contextNode != null) {
			listenTo(contextNode);
		}
		// Null references are skipped; each other one fires a content change with the current
		// value whenever its value property changes.
		for (IRONode<?> n : new IRONode<?>[] { transducerReferenceNode, specimenReferenceNode, groupReferenceNode, trajectoryNode }) {
			if (n != null) {
				n.addPropertyChangeListener("value", e -> fireContentChanged(null, getValue()));
			}
		}
	}

	private ICoordSystemNode contextNode() {
		return viewContext == null ? null : viewContext.getCoordSystemNode(dim);
	}

	public int getDim() {
		return dim;
	}

	@Override
	public CoordSystemImm getValue() {
		final ICoordSystemNode node = contextNode();
		final CoordSystemImm cs = node == null ? null : node.getValue();
		// A null context, a plane with no node, or a null system all fall back to ABSOLUTE.
		return cs == null ? ABSOLUTE : cs;
	}
}
