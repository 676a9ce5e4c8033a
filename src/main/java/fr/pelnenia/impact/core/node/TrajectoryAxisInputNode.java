package fr.pelnenia.impact.core.node;

import fr.m2m.resources.IResourceBundleKey;

/**
 * Node of the input that drives a trajectory axis.
 */
public class TrajectoryAxisInputNode extends APropertyNode<TrajectoryAxisInputNode.TrajectoryAxisInput> {
	/** Input of a trajectory axis: time, encoder or increments. */
	public enum TrajectoryAxisInput implements IResourceBundleKey {
		Time,
		Encoded,
		Increment;

		@Override
		public String getKey() {
			return name();
		}
	}

	public TrajectoryAxisInputNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<TrajectoryAxisInput> cl) {
		super(parentNode, keyProperty, cl);
	}
}
