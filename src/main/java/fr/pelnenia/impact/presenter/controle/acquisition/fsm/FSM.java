package fr.pelnenia.impact.presenter.controle.acquisition.fsm;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;

/**
 * Finite state machine: setState(to) runs the action of the transition (current state -> to) and then
 * changes the state (the state node notifies its listeners). A transition that was not declared is refused: it is reported
 * on the error stream and leaves the state unchanged (setting the current state again without a declared
 * self-transition is silently ignored).
 */
public class FSM<S> {

	private final Map<S, Map<S, Runnable>> transitions = new HashMap<>();
	private final INode<S> stateNode;

	public FSM(S initialState) {
		stateNode = NodeFactory.getInstance().createExternalNode(Objects.requireNonNull(initialState));
	}

	/** Declares the transition from -> to and the action run when it is taken (may be null). */
	public void addTransition(S from, S to, Runnable action) {
		transitions.computeIfAbsent(from, k -> new HashMap<>()).put(to, action == null ? () -> {} : action);
	}

	public boolean hasTransition(S from, S to) {
		Map<S, Runnable> m = transitions.get(from);
		return m != null && m.containsKey(to);
	}

	/** @return whether the transition was taken */
	public synchronized boolean setState(S to) {
		S from = getState();
		if (!hasTransition(from, to)) {
			if (!Objects.equals(from, to)) System.err.println("FSM: no transition " + from + " -> " + to + ", state kept");
			return false;
		}
		transitions.get(from).get(to).run();
		stateNode.setValue(to);
		return true;
	}

	public S getState() {
		return stateNode.getValue();
	}

	/** The current state, notifying each change. */
	public IRONode<S> getStateNode() {
		return stateNode;
	}
}
