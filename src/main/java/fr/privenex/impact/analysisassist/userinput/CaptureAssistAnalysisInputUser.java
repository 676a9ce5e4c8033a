package fr.privenex.impact.analysisassist.userinput;

import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil.CaptureTypeClassification;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * What the operator gives the assisted analysis: the examination volume (the weld) and the classifications asked
 * in each zone of the weld (none: the zone is not characterised).
 */
public class CaptureAssistAnalysisInputUser {

    /** The weld examined: thickness (mm), and widths of the weld at the cap and at the root (mm). */
    public static class ExaminationVolume {
        public final double thickness;
        public final double capWidth;
        public final double rootWidth;

        public ExaminationVolume(double thickness, double capWidth, double rootWidth) {
            this.thickness = thickness;
            this.capWidth = capWidth;
            this.rootWidth = rootWidth;
        }
    }

    /** Zones of the weld through its thickness: the outer wall (cap side), embedded, the inner wall (root side). */
    public enum Zone {
        OUTER, EMBEDDED, INNER
    }

    private final ExaminationVolume examinationVolume;
    private final Map<Zone, List<CaptureTypeClassification>> classifications = new EnumMap<>(Zone.class);

    public CaptureAssistAnalysisInputUser(ExaminationVolume examinationVolume) {
        this.examinationVolume = examinationVolume;
    }

    public ExaminationVolume getExaminatonVolume() {
        return examinationVolume;
    }

    public List<CaptureTypeClassification> getClassifications(Zone zone) {
        return classifications.computeIfAbsent(zone, z -> new ArrayList<>());
    }
}
