package fr.privenex.impact.analysisassist.algo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Classifications of the assisted analysis, named in the AA settings (lists of names per weld
 * zone). A name starting with "geometr" is a geometry echo, with "potential" a potential defect;
 * any other name is a defect.
 */
public final class CaptureAssistClassificationUtil {

    private CaptureAssistClassificationUtil() {
    }

    /** A classification, equal to any other of the same name. */
    public static final class CaptureTypeClassification {
        private final String name;

        public CaptureTypeClassification(String name) {
            this.name = name;
        }

        public boolean isGeometry() {
            return name.toLowerCase(Locale.ROOT).startsWith("geometr");
        }

        public boolean isPotential() {
            return name.toLowerCase(Locale.ROOT).startsWith("potential");
        }

        public boolean isDefect() {
            return !isGeometry() && !isPotential();
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof CaptureTypeClassification && ((CaptureTypeClassification) obj).name.equals(name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The classifications of the names (blank and null names skipped), in order. */
    public static List<CaptureTypeClassification> transformList(List<String> names) {
        List<CaptureTypeClassification> list = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                if (name != null && !name.trim().isEmpty()) {
                    list.add(new CaptureTypeClassification(name.trim()));
                }
            }
        }
        return list;
    }
}
