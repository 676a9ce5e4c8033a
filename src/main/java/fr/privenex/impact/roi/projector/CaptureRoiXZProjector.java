package fr.privenex.impact.roi.projector;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Times at which a ray (x, z points with their times) crosses the border of a region of the XZ
 * plane: each segment of the ray is sampled, and a change between inside and outside gives a
 * crossing, its time interpolated along the segment.
 */
public class CaptureRoiXZProjector {

    /** Samples per ray segment. */
    private static final int SAMPLES = 200;

    private final ICaptureRoiInstance shape;
    private final RayPath rayPath;

    public CaptureRoiXZProjector(ICaptureRoiInstance shape, RayPath rayPath) {
        this.shape = shape;
        this.rayPath = rayPath;
    }

    /** Crossing times, increasing. */
    public List<Double> times() {
        List<Double> times = new ArrayList<>();
        if (shape == null || rayPath == null || rayPath.tps == null) {
            return times;
        }
        double[] p = rayPath.trajectoires;
        double[] t = rayPath.tps;
        int nbPoints = Math.min(p.length / 2, t.length);
        if (nbPoints == 0) {
            return times;
        }
        boolean inside = shape.contains(p[0], p[1]);
        for (int seg = 0; seg + 1 < nbPoints; seg++) {
            double x0 = p[2 * seg], z0 = p[2 * seg + 1], x1 = p[2 * seg + 2], z1 = p[2 * seg + 3];
            for (int s = 1; s <= SAMPLES; s++) {
                double f = (double) s / SAMPLES;
                boolean in = shape.contains(x0 + f * (x1 - x0), z0 + f * (z1 - z0));
                if (in != inside) {
                    double fPrev = (double) (s - 1) / SAMPLES;
                    double fm = (fPrev + f) / 2;
                    times.add(t[seg] + fm * (t[seg + 1] - t[seg]));
                    inside = in;
                }
            }
        }
        return times;
    }
}
