/*
 * Reads recorded signal data for one frame and exposes it, with ray geometry, to the base
 * patchwork accessor. Start times, end times and signals are cached per shot id, so each is
 * fetched from dataAccess at most once while the frame exists. The nested TrajetAccessor gives the
 * base class the rays of one block of shots. On the first request for rays or the coordinate
 * system, it builds both together: each ray is read from the raypath provider, and a projection
 * plane is fitted through all their points.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.relecture;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.MathAlgo;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.APatchWorkAccessor;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.m2m.capture.collection.lazy.DoubleListLazy;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatchWorkAccessorRelecture extends APatchWorkAccessor {
    private final int frameId;
    private final IDataAccess dataAccess;
    /**
     * Lazy per-shot caches filled through computeIfAbsent in getStartTime and getEndTime.
     */
    private final DoubleListLazy startTimes = new DoubleListLazy();
    private final DoubleListLazy endTimes = new DoubleListLazy();
    /**
     * Only signals that were actually read are stored; a missing frame leaves no entry.
     */
    private final HashMap<Integer, ISignalData> signalMap = new HashMap<>();

    public PatchWorkAccessorRelecture(final IRaypathProvider raypathProvider, IDataAccess dataAccess, int skewIndex, int skewCount, int skipCount, int frameId, final double ampRef, final IndexColorModel colorModel, final float minColorThreshold, final float maxColorThreshold, final MagFilter magFilter) {
        super(new TrajetAccessor(dataAccess, raypathProvider, skewIndex, skewCount, skipCount), ampRef, colorModel, minColorThreshold, maxColorThreshold, magFilter);
        this.dataAccess = dataAccess;
        this.frameId = frameId;
    }

    /**
     * If frameId is not among the recorded frame ids, 0 is returned instead of reading data; an
     * IOException is rethrown unchecked.
     */
    @Override
    public double getStartTime(final int shotId) {
        return startTimes.computeIfAbsent(shotId, () -> {
            try {
				// Guards the read so a frame absent from the data gives 0 rather than a failed
				// lookup.
				if (!dataAccess.getFrameIds().contains(frameId)) {
                    return 0.;
                }
                ISignalData signalData = dataAccess.getSignalData(frameId, shotId);
                return signalData.getStartTime();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Same lookup as getStartTime but returns the signal's end time.
     */
    @Override
    public double getEndTime(final int shotId) {
        return endTimes.computeIfAbsent(shotId, () -> {
            try {
				if (!dataAccess.getFrameIds().contains(frameId)) {
                    return 0.;
                }
                ISignalData signalData = dataAccess.getSignalData(frameId, shotId);
                return signalData.getEndTime();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Returns null when the frame is absent, and since nothing is cached then, the frame-id check
     * runs again on the next call.
     */
    @Override
    public ISignalData getSignal(final int shotId) {
        ISignalData signal = signalMap.get(shotId);
        if(signal == null) {
            try {
				if (dataAccess.getFrameIds().contains(frameId)) {
                    signal = dataAccess.getSignalData(frameId, shotId);
                    signalMap.put(shotId, signal);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return signal;
    }

    /**
     * Splits all shots into skewCount equal blocks and serves the rays of block skewIndex; rays
     * and coordSystem are built together on first use.
     */
    private static class TrajetAccessor implements ITrajetAccessor {
        private final IDataAccess dataAccess;
        private final IRaypathProvider raypathProvider;
        private final int skewIndex;
        private final int skewCount;
        private final int skipCount;
        private RayPath3D[] rays;
        private CoordSystemImm coordSystem;

        public TrajetAccessor(IDataAccess dataAccess, IRaypathProvider raypathProvider, int skewIndex, int skewCount, int skipCount) {
            this.dataAccess = dataAccess;
            this.raypathProvider = raypathProvider;
            this.skewIndex = skewIndex;
            this.skewCount = skewCount;
            this.skipCount = skipCount;
        }

        /**
         * With 100 shots and skewCount 4, each block has 25 shots and skewIndex 2 starts at 50;
         * integer division leaves remainder shots in no block, and skewCount 0 throws
         * ArithmeticException.
         */
        @Override
        public int getFirstTrajetNum() {
            return skewIndex * (dataAccess.getShotCount() / skewCount);
        }

        @Override
        public int getNbTrajets() {
            return dataAccess.getShotCount() / skewCount;
        }

        @Override
        public CoordSystemImm getCoordSystemImm() {
            if(coordSystem == null) {
                buildRays();
            }
            return coordSystem;
        }

        /**
         * numTraj is a global shot number; it is shifted by the block start, so in the example
         * above numTraj 52 reads rays[2] and numbers outside 50..74 throw.
         */
        @Override
        public RayPath3D getRayPath3D(int numTraj) {
            if(rays == null) {
                buildRays();
            }
            return rays[numTraj-getFirstTrajetNum()];
        }

        /**
         * Fills rays and coordSystem in one pass, so whichever getter runs first leaves both
         * ready.
         */
        private void buildRays() {
            int nbTrajets = getNbTrajets();
            rays = new RayPath3D[nbTrajets];
            // The previous array is passed back to the provider on each call, and the returned
            // array is the one read.
            double[] raypath3d = null;
            List<double[]> pointList = new ArrayList<>(10 * nbTrajets);
            for (int numTraj = 0; numTraj < nbTrajets; numTraj++) {
                raypath3d = raypathProvider.getRaypathLocal(getFirstTrajetNum()+numTraj, raypath3d);
                // The provider's data is flat (x, y, z, t) quadruplets; a length of 8 gives 2
                // points, a 6-value position array and a 2-value time array.
                double[] traj3d = new double[3 * raypath3d.length / 4];
                double[] time = new double[raypath3d.length / 4];
                for (int i = 0; i < raypath3d.length / 4; i++) {
                    // Quadruplet: position + temps
                    traj3d[3 * i] = raypath3d[4 * i];
                    traj3d[3 * i + 1] = raypath3d[4 * i + 1];
                    traj3d[3 * i + 2] = raypath3d[4 * i + 2];
                    time[i] = raypath3d[4 * i + 3];
                    // Every point of every ray goes into one list so the plane below is fitted to
                    // the whole block, not to one ray.
                    pointList.add(new double[] {traj3d[3 * i], traj3d[3 * i + 1], traj3d[3 * i + 2]});
                }

                rays[numTraj] = new RayPath3D(traj3d, time);
            }
            double[][] points = pointList.toArray(new double[pointList.size()][]);
            // A plane is fitted by orthogonal distance regression over all points, then a
            // projection system is derived from it relative to the absolute frame with V along Z.
            double[] ds = MathAlgo.orthDistRegressionPlane(points, points.length, null, null);

            //UV
            coordSystem = new CoordSystemImm(MathAlgo.getProjCoordSysYPerp(ds, Repere3D.toArray(Repere3D.ABSOLU), null, MathAlgo.Orientation.V_IS_Z));
        }

        @Override
        public Patchwork getPatchWork() {
            return raypathProvider.getPatchwork();
        }

        @Override
        public int getSkipCount() {
            return this.skipCount;
        }
    }
}
