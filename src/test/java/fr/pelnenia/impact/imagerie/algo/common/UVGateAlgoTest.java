package fr.pelnenia.impact.imagerie.algo.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Gates defined in depth or in a distance/depth area (J7 soft gates, acquisition gates): the
 * conversions along a ray path between time of flight and position.
 */
class UVGateAlgoTest {

	/** Down 20 mm and across 15 mm in 10 µs, then up (skip on the back wall) to 8 mm at 14 µs, 30 mm across. */
	private static final RayPath3D SKIP = new RayPath3D(new double[] { 0, 0, 0, 15, 0, 20, 30, 0, 8 }, new double[] { 0, 10, 14 });

	@Test
	void depthGatesTurnIntoTheTimesTheRayFirstReachesTheirDepths() {
		assertEquals(5.0, UVGateAlgo.computeCartesianTimeFromDepth(SKIP, 10.0), 1e-9);
		assertEquals(10.0, UVGateAlgo.computeCartesianTimeFromDepth(SKIP, 20.0), 1e-9);
		// Deeper than the ray ever goes: the end of the path; above its start: its start.
		assertEquals(14.0, UVGateAlgo.computeCartesianTimeFromDepth(SKIP, 25.0), 1e-9);
		assertEquals(0.0, UVGateAlgo.computeCartesianTimeFromDepth(SKIP, -3.0), 1e-9);
		// And back: depth at a time, on either leg.
		assertEquals(10.0, UVGateAlgo.computeCartesianDepth(SKIP, 5.0), 1e-9);
		assertEquals(14.0, UVGateAlgo.computeCartesianDepth(SKIP, 12.0), 1e-9);
		// Only the part of the ray in the digitized window counts (the limited path of the review).
		assertEquals(12.0, UVGateAlgo.computeCartesianTimeFromDepth(SKIP.limit(11, 14), 14.0), 1e-9);
	}

	@Test
	void areaGatesCoverTheTimesTheRayIsInsideTheArea() {
		// 10 to 20 mm across and 5 to 30 mm deep: entered at 6.67 µs (10 mm across), left at
		// 11.33 µs (20 mm across on the way up).
		Interval inside = UVGateAlgo.computeTimeIntervalFromUVArea(SKIP, 20, 10, 30, 5);
		assertEquals(10.0 / 1.5, inside.getMin(), 1e-9);
		assertEquals(10 + 4 * (5.0 / 15.0), inside.getMax(), 1e-9);
		assertNull(UVGateAlgo.computeTimeIntervalFromUVArea(SKIP, 40, 50, 0, 30));
	}

	@Test
	void projectedRaysGiveDistanceAndDepthOfTheCursors() {
		// Projected in a view plane: x is the distance, y the depth.
		RayPath ray = new RayPath(new double[] { 0, 0, 15, 20, 30, 8 }, new double[] { 0, 10, 14 });
		assertEquals(7.5, UVGateAlgo.computeCartesianDistance(ray, 5), 1e-9);
		assertEquals(10.0, UVGateAlgo.computeCartesianDepth(ray, 5), 1e-9);
		assertEquals(5.0, UVGateAlgo.computeCartesianTimeFromDepth(ray, 10), 1e-9);
		assertEquals(14.0, UVGateAlgo.computeCartesianDepthFromDistance(ray, 22.5), 1e-9);
	}
}
