package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;

import java.util.List;

/**
 * What the 3D view shows of the rays of a salvo: skips followed, focal points, whether the focus
 * is at a finite depth, selection, L0 scan, time limit, beam characteristics, and the rays.
 */
public abstract class ARaysStateInfo {

	protected final Integer nbSkips;
	protected final List<Double> focalPoints;
	protected final boolean focusFinite;
	protected final boolean selected;
	protected final boolean isL0;
	protected final double maxTime;
	protected BeamCharacteristics BeamCharacteristics;
	protected ObservableListCore<BeamCharacteristics> beamCharacteristicsList;

	protected ARaysStateInfo(Integer nbSkips, List<Double> focalPoints, boolean focusFinite, boolean selected, boolean isL0, double maxTime) {
		this.nbSkips = nbSkips;
		this.focalPoints = focalPoints;
		this.focusFinite = focusFinite;
		this.selected = selected;
		this.isL0 = isL0;
		this.maxTime = maxTime;
	}

	/** Whether the rays can be drawn. */
	public abstract boolean checkRaypathValidity();

	/** Ray of shot index in direct form (engine points), written in cache when it fits. */
	public abstract double[] getTrajet3DDirect(int index, double[] cache);

	public Integer getNbSkips() {
		return nbSkips;
	}

	public List<Double> getFocalPoints() {
		return focalPoints;
	}

	public boolean isFocusFinite() {
		return focusFinite;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isL0() {
		return isL0;
	}

	public double getMaxTime() {
		return maxTime;
	}

	public BeamCharacteristics getBeamCharacteristics() {
		return BeamCharacteristics;
	}

	public ObservableListCore<BeamCharacteristics> getBeamCharacteristicsList() {
		return beamCharacteristicsList;
	}
}
