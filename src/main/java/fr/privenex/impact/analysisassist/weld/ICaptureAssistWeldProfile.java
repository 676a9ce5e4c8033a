package fr.privenex.impact.analysisassist.weld;

import fr.privenex.impact.roi.instance.ICaptureRoiInstance;

/**
 * The weld profile in the weld-centre-line frame (x across the weld, z depth from the surface).
 */
public interface ICaptureAssistWeldProfile {

    /** The shape of the weld. */
    interface IWeldShape {
        ICaptureRoiInstance getShapeInstance();
    }

    double getThikness();

    IWeldShape getWeldShape();
}
