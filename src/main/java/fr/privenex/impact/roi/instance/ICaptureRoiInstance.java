package fr.privenex.impact.roi.instance;

/**
 * Shape of a region of interest in the plane of its view.
 */
public interface ICaptureRoiInstance {

    /** true when the point (x, z) lies inside the region (border included). */
    boolean contains(double x, double z);
}
