package fr.privenex.impact.roi;

/**
 * A saved copy of a region axis (name and bounds).
 */
public class CaptureAxis implements ICaptureAxis {

    private final String name;
    private final double min;
    private final double max;

    public CaptureAxis(String name, double min, double max) {
        this.name = name;
        this.min = min;
        this.max = max;
    }

    /** Copy of the axis, detached from the live region. */
    public static CaptureAxis build(ICaptureAxis axis) {
        return new CaptureAxis(axis.getName(), axis.getMin(), axis.getMax());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public double getMin() {
        return min;
    }

    @Override
    public double getMax() {
        return max;
    }

    @Override
    public String toString() {
        return name + "[" + min + ";" + max + "]";
    }
}
