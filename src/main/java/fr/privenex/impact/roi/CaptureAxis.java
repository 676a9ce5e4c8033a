package fr.privenex.impact.roi;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A saved copy of a region axis (name and bounds), written with the indications of an analysis.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CaptureAxis implements ICaptureAxis {

    private String name;
    private double min;
    private double max;

    /** For reading back from a file. */
    private CaptureAxis() {
    }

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
