package fr.pelnenia.impact.v3d.statenodes.transducer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.statenodes.AV3DComputedStateNode;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/**
 * State of the transducers in the 3D scene: where each transducer of the context is (its origin reference),
 * and which one is selected (emission transducer of the selected salvo).
 * The state is computed again when one of the nodes it is made from changes (and the change is
 * told to the 3D object); the node is registered with the registerer of the view, which closes it.
 */
public class V3DSelectableTransducerListStateNode extends AV3DComputedStateNode<V3DSelectableTransducerListStateNode.State> {

	/** Where each transducer is, and the index of the selected one (-1: none). */
	public static class State implements IV3DState {
		private final List<Transformation3D> origins;
		private final int selectedIndex;

		public State(List<Transformation3D> origins, int selectedIndex) {
			this.origins = origins;
			this.selectedIndex = selectedIndex;
		}

		public List<Transformation3D> getOrigins() {
			return origins;
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}
	}

	private final List<IV3DReferenceNode> referenceNodes = new ArrayList<>();
	private final List<Transducer> transducers = new ArrayList<>();

	public V3DSelectableTransducerListStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> registerer) {
		super(activity, context);
		int count = context.getTransducerListNode() == null ? 0 : context.getTransducerListNode().size();
		for (int i = 0; i < count; i++) {
			TransducerNode transducerNode = context.getTransducerListNode().getNodeAt(Transducer.class, i);
			transducers.add(transducerNode.getValue());
			referenceNodes.add(context.getTransducerOriginReferenceNode(transducerNode));
		}
		listen(referenceNodes.toArray(new INodeBinding<?>[0]));
		listen(context.getSelectedTransducerNode());
		initState(registerer);
	}

	/** The state of the current values. */
	@Override
	protected V3DSelectableTransducerListStateNode.State computeState() {
		List<Transformation3D> origins = new ArrayList<>();
		for (IV3DReferenceNode node : referenceNodes) {
			Transformation3D t = node == null ? null : node.getValue();
			origins.add(t == null ? Transformation3D.identity() : t);
		}
		int selected = -1;
		try {
			Transducer selectedTransducer = context.getSelectedTransducerNode() == null ? null : context.getSelectedTransducerNode().getValue();
			selected = transducers.indexOf(selectedTransducer);
		} catch (RuntimeException e) {
			// no selected salvo
		}
		return new State(Collections.unmodifiableList(origins), selected);
	}
}
