/*
 * Serves side-view scan data in relecture from stored shots, a raypath provider and a grid
 * computed asynchronously. The constructor walks every shot once to find the earliest start time
 * and latest end time. When ray paths exist, it also finds the shallowest start depth and deepest
 * end depth by converting those times along each shot's ray path. Those bounds, with the depth
 * step given by the factory, drive getYIndex, while getProgressiveGrid waits on the grid future
 * and the other getters return values fixed at construction.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.rel;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.access.raypath.ImportLawNoRaypathProvider;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.adapted.DoubleAdaptedList;
import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.m2m.capture.collection.list.tools.FloatListTools;

import java.awt.image.IndexColorModel;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * {@link IProgressiveScanAccessor} for side views in relecture.
 */
public class SideViewAccessorRelecture implements IProgressiveScanAccessor {
  private final IRaypathProvider raypathProvider;
  private final boolean dataLossEnabled;
  private final boolean isTofd;
  private final boolean isCylindreLongi;
  private final double radius;
  private final IAxisPositionAccessor scanPositionAccessor;
  private final double depthStep;
  private final float echRef;
  private final IndexColorModel colorModel;
  private final float minColorThreshold;
  private final float maxColorThreshold;
  private final MagFilter magFilter;
  /**
   * The grid arrives as a Future, which lets construction finish before the grid is ready.
   */
  private final Future<IProgressiveGrid> grid;
  private final float minStartTime;
  private final float maxEndTime;
  private final float minStartDepth;
  private final float maxEndDepth;

  public SideViewAccessorRelecture(IDataAccess dataAccess, IRaypathProvider raypathProvider, boolean dataLossEnabled, boolean isTofd,
      boolean isCylindreLongi, double radius, IAxisPositionAccessor scanPositionAccessor, double depthStep, float echRef,
      IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold, MagFilter magFilter,
      Future<IProgressiveGrid> grid) {
    this.raypathProvider = raypathProvider;
    this.dataLossEnabled = dataLossEnabled;
    this.isTofd = isTofd;
    this.isCylindreLongi = isCylindreLongi;
    this.radius = radius;
    this.scanPositionAccessor = scanPositionAccessor;
    this.depthStep = depthStep;
    this.echRef = echRef;
    this.colorModel = colorModel;
    this.minColorThreshold = minColorThreshold;
    this.maxColorThreshold = maxColorThreshold;
    this.magFilter = magFilter;
    this.grid = grid;

    // Each shot's start time is read from dataAccess, narrowed to float and folded with min,
    // giving the earliest start over all shots; end times are folded with max the same way.
    FloatList startTimes = new DoubleAdaptedList(dataAccess.getShotCount(), dataAccess::getStartTime).asFloat();
    this.minStartTime = FloatListTools.accumulate(startTimes, Math::min);
    FloatList endTimes = new DoubleAdaptedList(dataAccess.getShotCount(), dataAccess::getEndTime).asFloat();
    this.maxEndTime = FloatListTools.accumulate(endTimes, Math::max);

    // hasTrajets and getRayPath both read raypathProvider, so it must already be assigned above
    // before this call.
    if (hasTrajets()) {
      FloatList startDepths = new FloatAdaptedList(dataAccess.getShotCount(), index -> {
        float startTime = dataAccess.getStartTime(index);
        // A non-finite start time maps to positive infinity so that shot never wins the minimum;
        // otherwise the depth comes from converting the time along that shot's ray path.
        return Float.isFinite(startTime) ? (float) UVGateAlgo.computeCartesianDepth(getRayPath(index),
            startTime) : Float.POSITIVE_INFINITY;
      });
      this.minStartDepth = FloatListTools.accumulate(startDepths, Math::min);
      FloatList endDepths = new FloatAdaptedList(dataAccess.getShotCount(), index -> {
        float endTime = dataAccess.getEndTime(index);
        // Non-finite end times map to negative infinity so they never win the maximum.
        return Float.isFinite(endTime) ? (float) UVGateAlgo.computeCartesianDepth(getRayPath(index),
            endTime) : Float.NEGATIVE_INFINITY;
      });
      this.maxEndDepth = FloatListTools.accumulate(endDepths, Math::max);
    }
    else {
      // Without ray paths no depth can be derived, so both bounds are NaN, and getMinDepth,
      // getMaxDepth and getYIndex then return NaN.
      this.minStartDepth = Float.NaN;
      this.maxEndDepth = Float.NaN;
    }
  }

  @Override
  public IProgressiveGrid getProgressiveGrid() throws InterruptedException {
    // This call blocks until the grid task finishes. A cancelled task is reported as
    // InterruptedException, and a failed one rethrows its cause unchecked.
    try {
      return grid.get();
    }
    catch (CancellationException e) {
      throw new InterruptedException();
    }
    catch (ExecutionException e) {
      throw new RuntimeException(e.getCause());
    }
  }

  @Override
  public boolean hasTrajets() {
    // Only a provider of the ImportLawNoRaypathProvider kind counts as having no ray paths.
    return !(raypathProvider instanceof ImportLawNoRaypathProvider);
  }

  @Override
  public int getShotCount() {
    return raypathProvider.getShotCount();
  }

  @Override
  public RayPath3D getRayPath(int shotIndex) {
    // The provider returns four doubles per point (x, y, z, time), which are split into a
    // coordinate array of three per point and a time array. A 12-element array gives 3 points, 9
    // coordinates and 3 times; elements past the last multiple of four are dropped by the integer
    // division.
    double[] raypath3d = raypathProvider.getRaypathLocal(shotIndex, null);
    double[] traj3d = new double[3 * raypath3d.length / 4];
    double[] time = new double[raypath3d.length / 4];
    for (int i = 0; i < raypath3d.length / 4; i++) {
      traj3d[3 * i] = raypath3d[4 * i];
      traj3d[3 * i + 1] = raypath3d[4 * i + 1];
      traj3d[3 * i + 2] = raypath3d[4 * i + 2];
      time[i] = raypath3d[4 * i + 3];
    }
    return new RayPath3D(traj3d, time);
  }

  @Override
  public EnumDataType getDataType() {
    // This accessor always reports amplitude data.
    return EnumDataType.AMPLITUDE;
  }

  @Override
  public boolean isDataLossEnable() {
    return dataLossEnabled;
  }

  @Override
  public boolean isTofd() {
    return isTofd;
  }

  @Override
  public float getAmpRef() {
    return echRef;
  }

  @Override
  public float getMinTime() {
    return minStartTime;
  }

  @Override
  public float getMaxTime() {
    return maxEndTime;
  }

  @Override
  public float getMinDepth() {
    return minStartDepth;
  }

  @Override
  public float getMaxDepth() {
    return maxEndDepth;
  }

  @Override
  public double getXIndex(double x) {
    return scanPositionAccessor.getIndex(x);
  }

  @Override
  public double getYIndex(double y) {
    // Rows start at the shallowest start depth and advance by depthStep: with minStartDepth 5 and
    // a step of 0.5, y = 7 gives row 4.
    return (y - minStartDepth) / depthStep;
  }

  @Override
  public boolean isCylindreLongi() {
    return isCylindreLongi;
  }

  @Override
  public double getRadius() {
    return radius;
  }

  @Override
  public IndexColorModel getIndexColorModel() {
    return colorModel;
  }

  @Override
  public float getMinColorThreshold() {
    return minColorThreshold;
  }

  @Override
  public float getMaxColorThreshold() {
    return maxColorThreshold;
  }

  @Override
  public MagFilter getMagFilter() {
    return magFilter;
  }
}
