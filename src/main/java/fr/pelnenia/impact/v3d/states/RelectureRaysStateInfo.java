/*
 * Wraps a raypath provider as the ray-state info of the superclass, answering shot counts and
 * per-shot 3D paths from it. A provider of type ImportLawNoRaypathProvider is handled apart: it
 * yields no paths (null) and its shot count comes from the no-argument getShotCount. The two
 * longer constructors run the basic one first and then also set either one inherited beam
 * characteristics field or the inherited observable list.
 */
package fr.pelnenia.impact.v3d.states;

import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.access.raypath.ImportLawNoRaypathProvider;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.util.ARaysStateInfo;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.NativeRaypathTools;

import java.util.List;

public class RelectureRaysStateInfo extends ARaysStateInfo {

	private final IRaypathProvider raypathProvider;

	public RelectureRaysStateInfo(IRaypathProvider raypathProvider, Integer nbSkips, List<Double> focalPoints,
			boolean focusFinite, boolean selected, boolean isL0, double maxTime,
			BeamCharacteristics BeamCharacteristics) {
		this(raypathProvider, nbSkips, focalPoints, focusFinite, selected, isL0, maxTime);
		this.BeamCharacteristics = BeamCharacteristics;
	}

	public RelectureRaysStateInfo(IRaypathProvider raypathProvider, Integer nbSkips, List<Double> focalPoints,
			boolean focusFinite, boolean selected, boolean isL0, double maxTime,
			ObservableListCore<BeamCharacteristics> BeamCharacteristicsList) {
		this(raypathProvider, nbSkips, focalPoints, focusFinite, selected, isL0, maxTime);
		this.beamCharacteristicsList = BeamCharacteristicsList;
	}

	public RelectureRaysStateInfo(IRaypathProvider raypathProvider, Integer nbSkips,
			List<Double> focalPoints, boolean focusFinite, boolean selected, boolean isL0, double maxTime ) {
		super(nbSkips, focalPoints, focusFinite, selected, isL0, maxTime);
		this.raypathProvider = raypathProvider;
	}

	@Override
	public boolean checkRaypathValidity() {
		// Always reports the raypath as valid, without asking the provider.
		return true;
	}

	public int getShotCount() {
		// With no provider the count is 1. Otherwise ImportLawNoRaypathProvider uses
		// getShotCount(), and any other provider uses getShotCount(true).
		return raypathProvider != null ? (raypathProvider instanceof ImportLawNoRaypathProvider ? raypathProvider.getShotCount() : raypathProvider.getShotCount(true)) : 1;
	}

	public double[] getTrajet3D(final int index, final double[] trajCache) {
		// Returns null for ImportLawNoRaypathProvider; otherwise the provider fills or returns a
		// local path for that shot index, given trajCache.
		return raypathProvider instanceof ImportLawNoRaypathProvider ? null : raypathProvider.getRaypathLocal(index, trajCache, false, true);
	}

	@Override
	public double[] getTrajet3DDirect(final int index, final double[] trajCache) {
		// The same type test is repeated before converting, so convertRaypathDirect is never
		// handed the null that getTrajet3D returns for this provider type.
		return raypathProvider instanceof ImportLawNoRaypathProvider ? null :
			NativeRaypathTools.convertRaypathDirect(getTrajet3D(index, trajCache));
	}

	public INativeTrajet getNativeTrajetNominal() {
		return raypathProvider.getNativeTrajetNominal();
	}
}
