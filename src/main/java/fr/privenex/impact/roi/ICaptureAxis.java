package fr.privenex.impact.roi;

/**
 * One axis of a region of interest: the quantity it measures and the bounds of the region on it.
 */
public interface ICaptureAxis {

    String getName();

    double getMin();

    double getMax();
}
