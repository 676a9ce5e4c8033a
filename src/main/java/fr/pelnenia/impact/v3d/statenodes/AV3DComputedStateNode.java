package fr.pelnenia.impact.v3d.statenodes;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.xtools.dn.ADataNode;

/**
 * State node of a 3D object whose state is computed from nodes (computeState): the state is computed
 * again when one of the nodes listened to changes, and the change is told to the 3D object; the node
 * is registered with the registerer of the view, which closes it. The constructor of a subclass sets
 * its nodes, listens to them (listen) then calls initState.
 *
 * @param <S> the state
 */
public abstract class AV3DComputedStateNode<S extends IV3DState> extends ADataNode implements IV3DStateNode<S> {
	protected final IActivity activity;
	protected final IV3DImpactContext context;
	private final List<INodeBinding<?>> dependencies = new ArrayList<>();
	private final InvalidationListener listener = o -> refresh();
	private S state;
	private boolean closed;

	protected AV3DComputedStateNode(IActivity activity, IV3DImpactContext context) {
		this.activity = activity;
		this.context = context;
	}

	/** Computes the first state and registers the node with the registerer of the view. */
	protected void initState(Registerer<IV3DStateNode<?>> registerer) {
		this.state = computeState();
		registerer.register(this);
	}

	/** Listens to the nodes given (null ones left out) until the node is closed. */
	protected void listen(INodeBinding<?>... nodes) {
		for (INodeBinding<?> node : nodes) {
			if (node != null) {
				dependencies.add(node);
				node.addListener(listener);
			}
		}
	}

	public IActivity getActivity() {
		return activity;
	}

	public IV3DImpactContext getContext() {
		return context;
	}

	/** The state of the current values. */
	protected abstract S computeState();

	/** Computes the state again and tells the change. */
	public void refresh() {
		if (closed) {
			return;
		}
		S old = state;
		state = computeState();
		fireContentChanged(old, state);
	}

	@Override
	public S getState() {
		return state;
	}

	@Override
	public boolean isSettable() {
		return false;
	}

	@Override
	public void setState(S state) {
		throw new UnsupportedOperationException("computed state");
	}

	@Override
	public void close() {
		closed = true;
		for (INodeBinding<?> node : dependencies) {
			node.removeListener(listener);
		}
		dependencies.clear();
	}
}
