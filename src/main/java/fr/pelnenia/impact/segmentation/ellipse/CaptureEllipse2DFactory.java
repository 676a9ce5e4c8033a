package fr.pelnenia.impact.segmentation.ellipse;

/**
 * Positions in the weld-centre-line (WCL) frame of the salvos.
 */
public final class CaptureEllipse2DFactory {

    private CaptureEllipse2DFactory() {
    }

    /**
     * Converts a position across the weld, in the control frame of a salvo, to its distance from
     * the weld centre line: the centre line is at offset from the salvo's origin.
     */
    public static final class WCLPositionning {
        private final double offset;

        public WCLPositionning(double offset) {
            this.offset = offset;
        }

        /** The control frame of the salvos is centred on the weld: offset 0. */
        public static WCLPositionning build(int salvoIndex) {
            return new WCLPositionning(0.0);
        }

        public double getWCL(double x) {
            return x - offset;
        }
    }
}
