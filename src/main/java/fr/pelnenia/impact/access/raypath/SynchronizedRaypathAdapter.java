/*
 * Wraps another ray-path provider and shifts the times of its local ray paths so that the point
 * where each path enters the specimen sits at time zero. Every other call goes straight to the
 * wrapped provider, so specimen changes and updates reach it.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.m2m.capture.collection.list.IntList;

/**
 * Ray paths of a synchronised gate: the gate's times are counted from the interface echo, so the
 * times of each ray path are counted from the point where it enters the specimen (input segment).
 */
public class SynchronizedRaypathAdapter implements IRaypathProvider {

	private final IRaypathProvider provider;

	public SynchronizedRaypathAdapter(IRaypathProvider provider) {
		this.provider = provider;
	}

	@Override
	public double[] getRaypathLocal(int shotIndex, double[] raypathCache, boolean reflected, boolean local) {
		double[] raypath = provider.getRaypathLocal(shotIndex, raypathCache, reflected, local);
		if (raypath == null) return null;
		// Points are 4 doubles, so the last point index is length / 4 - 1. An input segment past
		// the end is clamped to the last point, and a path shorter than one point gives -1 and is
		// returned unshifted.
		int input = Math.min(provider.getInputSegment(), raypath.length / 4 - 1);
		if (input < 0) return raypath;
		double t0 = raypath[4 * input + 3];
		// Shifts the returned array in place. For example, input 1 with times 0, 12, 30 gives -12,
		// 0, 18.
		for (int i = 3; i < raypath.length; i += 4) raypath[i] -= t0;
		return raypath;
	}

	@Override public void setSpecimen(PieceParametrique pieceParametrique) { provider.setSpecimen(pieceParametrique); }
	@Override public void resetSpecimen() { provider.resetSpecimen(); }
	@Override public PieceParametrique getSpecimen() { return provider.getSpecimen(); }
	@Override public INode<PieceParametrique> getSpecimenNode() { return provider.getSpecimenNode(); }
	@Override public double[] getRepereTransducer(float offset, IntList indexes) { return provider.getRepereTransducer(offset, indexes); }
	@Override public Patchwork getPatchwork() { return provider.getPatchwork(); }
	@Override public int getInputSegment() { return provider.getInputSegment(); }
	@Override public int getShotCount(boolean reflected) { return provider.getShotCount(reflected); }
	@Override public INativeTrajet getNativeTrajetNominal() { return provider.getNativeTrajetNominal(); }
	@Override public void update() { provider.update(); }
}
