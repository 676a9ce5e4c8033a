/*
 * Collects, at build time, the index of each salvo in the calibration's list into an unmodifiable
 * list. Later changes to the salvos are not reflected, so a new instance must be built to refresh
 * it.
 */
package fr.privenex.impact.analysisassist;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The salvos of the current application the assisted analysis works on (every salvo of the
 * calibration, by index).
 */
public final class CaptureAssistApplicationPA {

    private final List<Integer> salvoIds;

    private CaptureAssistApplicationPA(List<Integer> salvoIds) {
        this.salvoIds = Collections.unmodifiableList(salvoIds);
    }

    public static CaptureAssistApplicationPA build() {
        List<Integer> ids = new ArrayList<>();
        List<Rafale> rafales = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode()
            .getListRafaleNode().getValue();
        // A null salvo list gives no ids instead of an exception; three salvos give ids 0, 1 and
        // 2.
        if (rafales != null) {
            for (int i = 0; i < rafales.size(); i++) {
                ids.add(i);
            }
        }
        return new CaptureAssistApplicationPA(ids);
    }

    public List<Integer> getSalvoIds() {
        return salvoIds;
    }
}
