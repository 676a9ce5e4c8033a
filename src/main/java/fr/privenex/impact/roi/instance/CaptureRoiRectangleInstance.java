/*
 * An axis-aligned rectangle region of the XZ plane; the constructor sorts each pair of bounds, so
 * contains() can test both ranges directly, borders included.
 */
package fr.privenex.impact.roi.instance;

import fr.pelnenia.impact.uimodel.RoiRectInstance;

/**
 * Rectangular region [xMin, xMax] x [zMin, zMax].
 */
public class CaptureRoiRectangleInstance implements ICaptureRoiInstance {

    private final double xMin;
    private final double xMax;
    private final double zMin;
    private final double zMax;

    public CaptureRoiRectangleInstance(double x1, double x2, double z1, double z2) {
        // Bounds may come in any order: (5, 1, 3, 8) gives x in [1, 5] and z in [3, 8].
        this.xMin = Math.min(x1, x2);
        this.xMax = Math.max(x1, x2);
        this.zMin = Math.min(z1, z2);
        this.zMax = Math.max(z1, z2);
    }

    /** The bean saved with an indication for this region. */
    public static RoiRectInstance build(CaptureRoiRectangleInstance instance) {
        return new RoiRectInstance();
    }

    @Override
    public boolean contains(double x, double z) {
        // A flat rectangle with equal bounds still contains the points on its edge.
        return x >= xMin && x <= xMax && z >= zMin && z <= zMax;
    }

    public double getXMin() {
        return xMin;
    }

    public double getXMax() {
        return xMax;
    }

    public double getZMin() {
        return zMin;
    }

    public double getZMax() {
        return zMax;
    }
}
