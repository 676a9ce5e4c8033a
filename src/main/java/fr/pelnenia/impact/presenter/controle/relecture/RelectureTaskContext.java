/*
 * Pairs a view with a fixed list of dependency nodes and returns both as they were built.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.imagerie.vue.common.IView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A view and the nodes its image depends on. */
public class RelectureTaskContext {

	private final IView view;
	private final List<INodeBinding<?>> dependencies;

	public RelectureTaskContext(IView view, List<? extends INodeBinding<?>> dependencies) {
		this.view = view;
		// Null gives an empty list; otherwise a copy wrapped as unmodifiable, so later edits to
		// the argument do not reach it.
		this.dependencies = dependencies == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(dependencies));
	}

	public IView getView() {
		return view;
	}

	public List<INodeBinding<?>> getDependencies() {
		return dependencies;
	}
}
