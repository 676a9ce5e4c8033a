package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;

/**
 * The raypaths of a list with their times shifted so that each ray is at time zero at its time entry
 * given by the input node (0: emission, 1: interface). A ray without that entry is kept unchanged.
 */
public class SynchronizedRaypathListNode extends AComputeListNode<RayPath3D> {

	private final IListRONode<RayPath3D> raypathListNode;
	private final IRONode<Integer> inputNode;

	public SynchronizedRaypathListNode(IListRONode<RayPath3D> raypathListNode, IRONode<Integer> inputNode) {
		super();
		this.raypathListNode = raypathListNode;
		this.inputNode = inputNode;
		addDependencies(raypathListNode, inputNode);
	}

	@Override
	protected ObservableListCore<RayPath3D> computePropertyValue() {
		final ObservableListCore<RayPath3D> list = new ObservableListCore<>();
		final Integer input = inputNode.getValue();
		final int entry = input == null ? 0 : input;
		final int size = raypathListNode.getValue() == null ? 0 : raypathListNode.getValue().size();
		for (int i = 0; i < size; i++) {
			list.add(synchronize(raypathListNode.getValueAt(i), entry));
		}
		return list;
	}

	static RayPath3D synchronize(RayPath3D ray, int entry) {
		if (ray == null || ray.tps == null || entry < 0 || entry >= ray.tps.length) {
			return ray;
		}
		final double t0 = ray.tps[entry];
		final double[] tps = new double[ray.tps.length];
		for (int i = 0; i < tps.length; i++) {
			tps[i] = ray.tps[i] - t0;
		}
		return new RayPath3D(ray.trajectoires, tps);
	}
}
