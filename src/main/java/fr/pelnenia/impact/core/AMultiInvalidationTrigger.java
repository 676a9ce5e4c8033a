package fr.pelnenia.impact.core;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.TrueActivity;

/**
 * Calls invalidated() when any of its dependencies is invalidated, while its owner activity is
 * active and no veto applies; invalidations while inactive are dropped. An invalidation that
 * reaches several dependencies runs invalidated() once, when it is over. update(activity) runs
 * invalidated() again when the activity is active, so the work missed while inactive is done on
 * activation.
 */
public abstract class AMultiInvalidationTrigger implements IActivityUpdate {
	private final IActivity owner;
	private final List<INodeBinding<?>> dependencies = new ArrayList<>();
	private final InvalidationListener listener = o -> invalidate();
	private final Runnable run = this::run;
	private boolean running;

	public AMultiInvalidationTrigger() {
		this(TrueActivity.get());
	}

	public AMultiInvalidationTrigger(IActivity owner) {
		this.owner = owner == null ? TrueActivity.get() : owner;
	}

	protected abstract void invalidated();

	/** True to ignore the invalidations for now. */
	public boolean vetoOnInvalidation() {
		return false;
	}

	/** The invalidations that invalidated() itself causes do not run it again. */
	private void run() {
		if (running || !owner.isActive() || vetoOnInvalidation()) return;
		running = true;
		try {
			invalidated();
		}
		finally {
			running = false;
		}
	}

	/** Runs invalidated() if the owner is active and no veto applies, once the invalidation in progress is over. */
	public void invalidate() {
		ANode.runAfterInvalidation(run);
	}

	@Override
	public void update(IActivity activity) {
		if (activity.isActive()) invalidate();
	}

	public void addDependency(INodeBinding<?> node) {
		if (node != null) {
			dependencies.add(node);
			node.addListener(listener);
		}
	}

	public void addDependencies(INodeBinding<?>... nodes) {
		if (nodes != null) for (INodeBinding<?> n : nodes) addDependency(n);
	}

	public void removeDependencies(INodeBinding<?>... nodes) {
		if (nodes != null) for (INodeBinding<?> n : nodes) {
			if (n != null && dependencies.remove(n)) n.removeListener(listener);
		}
	}

	public void removeAllDependencies() {
		for (INodeBinding<?> n : dependencies) n.removeListener(listener);
		dependencies.clear();
	}
}
