package fr.pelnenia.impact.core;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.TrueActivity;

/**
 * Calls invalidated() on each invalidation of any of its dependencies, while its owner activity is
 * active and no veto applies; invalidations while inactive are dropped. update(activity) runs
 * invalidated() again when the activity is active, so the work missed while inactive is done on
 * activation.
 */
public abstract class AMultiInvalidationTrigger implements IActivityUpdate {
	private final IActivity owner;
	private final List<INodeBinding<?>> dependencies = new ArrayList<>();
	private final InvalidationListener listener = o -> invalidate();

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

	/** Runs invalidated() if the owner is active and no veto applies. */
	public void invalidate() {
		if (owner.isActive() && !vetoOnInvalidation()) invalidated();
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
