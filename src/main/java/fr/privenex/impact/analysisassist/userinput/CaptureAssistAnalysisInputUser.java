package fr.privenex.impact.analysisassist.userinput;

/**
 * What the operator gives the assisted analysis: the examination volume (the weld).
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

    private final ExaminationVolume examinationVolume;

    public CaptureAssistAnalysisInputUser(ExaminationVolume examinationVolume) {
        this.examinationVolume = examinationVolume;
    }

    public ExaminationVolume getExaminatonVolume() {
        return examinationVolume;
    }
}
