package fr.pelnenia.impact.imagerie.algo.common;

import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.impact.core.node.INodeBinding;

/**
 * Creates the accessors of an algorithm. The pre-build dependencies change which data are read
 * (a new accessor must be created and the algorithm prepared again); the build dependencies only
 * change how the data are shown (the result is rebuilt).
 */
public interface IAccessorFactory<Acc extends IAccessor> {

	Acc create();

	List<INodeBinding<?>> getPreBuildDependencies();

	List<INodeBinding<?>> getBuildDependencies();

	/** Pre-build dependencies followed by the build dependencies. */
	default List<INodeBinding<?>> getAllDependencies() {
		List<INodeBinding<?>> all = new ArrayList<>(getPreBuildDependencies());
		all.addAll(getBuildDependencies());
		return all;
	}
}
