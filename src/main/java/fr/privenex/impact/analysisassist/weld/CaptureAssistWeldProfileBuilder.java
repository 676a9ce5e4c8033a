package fr.privenex.impact.analysisassist.weld;

import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;

/**
 * Builds the weld profile of an examination volume: a trapezoid centred on the weld centre line,
 * capWidth wide at the surface (z = 0) and rootWidth wide at the root (z = thickness).
 */
public final class CaptureAssistWeldProfileBuilder {

    private CaptureAssistWeldProfileBuilder() {
    }

    public static ICaptureAssistWeldProfile buildWeldProfile(final CaptureAssistAnalysisInputUser.ExaminationVolume volume) {
        final ICaptureRoiInstance shape = new ICaptureRoiInstance() {
            @Override
            public boolean contains(double x, double z) {
                if (z < 0 || z > volume.thickness) {
                    return false;
                }
                double f = volume.thickness == 0 ? 0 : z / volume.thickness;
                double halfWidth = (volume.capWidth + f * (volume.rootWidth - volume.capWidth)) / 2;
                return Math.abs(x) <= halfWidth;
            }
        };
        return new ICaptureAssistWeldProfile() {
            @Override
            public double getThikness() {
                return volume.thickness;
            }

            @Override
            public IWeldShape getWeldShape() {
                return new IWeldShape() {
                    @Override
                    public ICaptureRoiInstance getShapeInstance() {
                        return shape;
                    }
                };
            }
        };
    }
}
