/*
 * Builds a square amplitude image from the recorded signals of one frame. When the node asks for a
 * task, its factory reads the frame, skew index and skew count and computes the local raypaths.
 * The task it returns projects those raypaths onto a plane chosen for that skew and lets a
 * sector-fragment algorithm map each image pixel to sample ranges on individual shots. It then
 * fills each covered pixel with the largest absolute sample divided by the reference value. The
 * nested Accessor gives that algorithm the shot range for the current skew, XZ-projected raypaths
 * and per-shot timing. Pixels that no fragment covers stay NaN.
 */
package fr.pelnenia.impact.v3d.datanodes;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.us.data.ImageFragmentOptim;
import fr.pelnenia.civavisu.us.data.SecteurAlgoImpact;
import fr.pelnenia.civavisu.us.data.SecteurFragmentsAlgo;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.ALazyTask;
import fr.pelnenia.impact.core.node.lazy.ILazyTaskFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.v3d.data.V3DDataImage;
import fr.pelnenia.impact.v3d.data.V3DDataTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class V3DDataImageNode extends AV3DDataNode<V3DDataImage> implements IV3DDataImageNode {
    /**
     * Read once when the class loads; it sets both image dimensions, so every image from this node
     * is IMAGE_SIZE by IMAGE_SIZE.
     */
    private static final int IMAGE_SIZE = GekkoUtil.getApplication().getAppProperties().getImage3dSize();
    /**
     * Static, so every instance of this node hands its tasks to the same single thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(
            AV3DDataNode.getTaskThreadFactory(V3DDataImage.class));

    public V3DDataImageNode(final IDataAccess dataAccess, final IRaypathProvider raypathProvider,
            final IRONode<Integer> frameIndexNode, final IRONode<Integer> skewIndexNode,
            final IRONode<Integer> skewCountNode, final EmbeddedControlUS.ResetDataNode resetNode,
            final IRONode<?>... dependencies) {
        super(V3DDataImage.class,
                new TaskFactory(
                        dataAccess, raypathProvider, frameIndexNode, skewIndexNode, skewCountNode, resetNode),
                EXECUTOR);

        addDependencies(frameIndexNode);
        addDependencies(resetNode);
        addDependencies(skewIndexNode);
        addDependencies(skewCountNode);
        addDependencies(dependencies);
    }

    /**
     * Turns the current node values into a self-contained task; everything the task needs is read
     * or captured in buildTask.
     */
    private static class TaskFactory implements ILazyTaskFactory<V3DDataImage> {
        private final IDataAccess dataAccess;
        private final IRaypathProvider raypathProvider;
        private final IRONode<Integer> frameIndexNode;
        private final IRONode<Integer> skewIndexNode;
        private final IRONode<Integer> skewCountNode;
        private final EmbeddedControlUS.ResetDataNode resetNode;

        public TaskFactory(final IDataAccess dataAccess, final IRaypathProvider raypathProvider,
                final IRONode<Integer> frameIndexNode, final IRONode<Integer> skewIndexNode,
                final IRONode<Integer> skewCountNode, final EmbeddedControlUS.ResetDataNode resetNode) {
            this.dataAccess = dataAccess;
            this.raypathProvider = raypathProvider;
            this.frameIndexNode = frameIndexNode;
            this.skewIndexNode = skewIndexNode;
            this.skewCountNode = skewCountNode;
            this.resetNode = resetNode;
        }

        @Override
        public ALazyTask<V3DDataImage> buildTask() {
            resetNode.dataUpdated();

            // The indices are copied into finals here, so the task computes from this snapshot
            // even if the nodes change before it runs.
            final int frameIndex = frameIndexNode.getValue();
            final int skewIndex = skewIndexNode.getValue();
            final int skewCount = skewCountNode.getValue();

            // Computed when the task is built, not when it runs; a null result makes the task
            // return a null image.
            final RayPath3D[] localRaypaths = V3DDataTools.computeRaypath(dataAccess, raypathProvider, false);

            return new ALazyTask<V3DDataImage>() {
                @Override
                public V3DDataImage run() throws Exception {
                    // A negative frame index or missing raypaths give a null image instead of an
                    // exception.
                    if (frameIndex < 0 || localRaypaths == null) {
                        return null;
                    }

                    final CoordSystemImm coordSystem = V3DDataTools.computeCoordSystem(raypathProvider, skewIndex,
                            skewCount);

                    // bounds[2] - bounds[0] is the image width and bounds[3] - bounds[1] its
                    // height, and the same four values set up both the image and the fragment
                    // grid.
                    final double[] bounds = V3DDataTools.computeImageBounds(localRaypaths, coordSystem);

                    final int xCount = IMAGE_SIZE;
                    final int zCount = IMAGE_SIZE;

                    final V3DDataImage dataImage = new V3DDataImage(xCount, zCount, bounds[0], bounds[1], bounds[2],
                            bounds[3]);
                    final IDataAlgo algo = new SecteurFragmentsAlgo();
                    final ImageFragmentOptim fi = new ImageFragmentOptim(bounds[0], bounds[1], bounds[2], bounds[3],
                            xCount, zCount);
                    // The algorithm pulls shot ranges, projected raypaths and timing through the
                    // Accessor and records which shot samples fall in each pixel of fi.
                    algo.buildData(fi, new Accessor(raypathProvider, dataAccess, coordSystem, frameIndex, skewIndex,
                            skewCount), null);

                    final short[] fiti = fi.computeFragmentImageIntTab(null);
                    // Every pixel starts as NaN, and only pixels listed in the fragment table are
                    // overwritten below.
                    Arrays.fill(dataImage.getValues(), Float.NaN);

                    final float ref = dataAccess.getRefValue();
                    final float dt = dataAccess.getTimeStep();

                    // table entries: x, y, fragment count, then (raypath, start sample, end sample) per
                    // fragment; the table ends with x == -1
                    int n = 0;
                    int x = 0;
                    while (x != -1) {
                        // Checked once per pixel entry, so a cancelled task stops between pixels
                        // rather than finishing the whole table.
                        checkCancelled();

                        x = fiti[n++];
                        if (x == -1)
                            break;
                        final int y = fiti[n++];
                        final int nbFrag = fiti[n++];
                        // Row-major index with x varying fastest; for example xCount 256, x 3, y 2
                        // gives 3 + 512 = 515.
                        final int ipix = x + xCount * y;

                        if (nbFrag > 0) {
                            // Starts at 0, so a pixel whose fragments select no samples ends up 0
                            // rather than NaN.
                            float max = 0.f;
                            for (int i = 0; i < nbFrag; ++i) {
                                final int ntraj = fiti[n++];
                                // The table stores sample indices as shorts; masking reads them as
                                // unsigned 0..65535, so a stored -25536 comes back as 40000.
                                final int nPE = fiti[n++] & 0xFFFF;
                                final int nDE = fiti[n++] & 0xFFFF;

                                final ISignalData signalData = dataAccess.getSignalData(frameIndex, ntraj);
                                // The half-step margins put both limits between sample times; with
                                // start 10, dt 0.1, nPE 5 and nDE 8 the window is 10.45 to 10.85,
                                // around samples 5 to 8.
                                final float tstart = signalData.getStartTime() + (nPE - 0.5f) * dt;
                                final float tend = signalData.getStartTime() + (nDE + 0.5f) * dt;

                                final List<ISampleData> samples = signalData
                                        .limit(tstart, tend)
                                        .getSamples();

                                for (final ISampleData sample : samples) {
                                    final float abs = Math.abs(sample.getValue() / ref);
                                    if (abs > max) {
                                        max = abs;
                                    }
                                }
                            }

                            // Holds the maximum over all fragments of this pixel, so where several
                            // shots cross a pixel the strongest one wins.
                            dataImage.getValues()[ipix] = max;
                        }
                    }

                    return dataImage;
                }
            };
        }
    }

    /**
     * Divides the shots evenly among skewCount groups and serves only the group of skewIndex.
     */
    private static class Accessor implements SecteurAlgoImpact.Accessor {
        private final IRaypathProvider raypathProvider;
        private final IDataAccess dataAccess;
        private final CoordSystemImm coordSystem;
        private final int frameIndex;
        private final int skewIndex;
        private final int skewCount;
        private RayPath[] trajDesc;

        public Accessor(final IRaypathProvider raypathProvider, final IDataAccess dataAccess,
                final CoordSystemImm cs, final int frameIndex, final int skewIndex, final int skewCount) {
            this.raypathProvider = raypathProvider;
            this.dataAccess = dataAccess;
            this.coordSystem = cs;
            this.frameIndex = frameIndex;
            this.skewIndex = skewIndex;
            this.skewCount = skewCount;
        }

        @Override
        public int getFirstTrajetNum() {
            // With 120 shots and skewCount 4 each group has 30 shots, so skewIndex 2 starts at 60;
            // integer division means leftover shots, such as 2 of 122, belong to no group.
            return skewIndex * (dataAccess.getShotCount() / skewCount);
        }

        @Override
        public int getNbTrajets() {
            return dataAccess.getShotCount() / skewCount;
        }

        @Override
        public RayPath getTrajDesc(final int numTraj) {
            final int firstRaypathIndex = getFirstTrajetNum();
            // Built on the first call and kept for the life of this accessor, which is created
            // fresh for each task.
            if (trajDesc == null) {
                final int raypathCount = getNbTrajets();
                double[] raypathCache = null;
                trajDesc = new RayPath[raypathCount];
                for (final int raypathIndex : MathUtil.count(raypathCount)) {
                    // The previous result is passed back as the buffer argument on each iteration.
                    raypathCache = raypathProvider.getRaypathLocal(firstRaypathIndex + raypathIndex, raypathCache, false);
                    final RayPath3D raypath = ImpactRaypathTools.convertTrajetToRayPath3D(raypathCache);
                    trajDesc[raypathIndex] = raypath.getProjectionXZ(coordSystem);
                }
            }

            // numTraj must lie in the current group; for example numTraj 65 with a first shot of
            // 60 reads slot 5, and anything outside the group throws
            // ArrayIndexOutOfBoundsException.
            return trajDesc[numTraj - firstRaypathIndex];
        }

        @Override
        public int getNbEch(final int numTir) {
            // Rounded down; for example a shot from 0 to 10 with dt 0.1 reports about 100 samples.
            return (int) Math.floor((getTEnd(numTir) - getT0(numTir)) / getDt(numTir));
        }

        @Override
        public double getT0(final int numTir) {
            try {
                return dataAccess.getSignalData(frameIndex, numTir).getStartTime();
            } catch (final IOException e) {
                // Rethrown unchecked so a read failure aborts the algorithm and the task.
                throw new RuntimeException(e);
            }
        }

        public double getTEnd(final int numTir) {
            try {
                return dataAccess.getSignalData(frameIndex, numTir).getEndTime();
            } catch (final IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public double getDt(final int numTir) {
            // One time step serves every shot, so numTir is not used.
            return dataAccess.getTimeStep();
        }
    }
}
