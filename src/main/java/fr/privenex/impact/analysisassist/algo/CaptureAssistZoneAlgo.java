package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser.Zone;

import java.util.Collections;
import java.util.List;

/**
 * Characterisation by zone: each segment found (GSegment indication) lies, by its depth at the middle of its time
 * range, in the outer, embedded or inner third of the weld's thickness (its ray path when the source has one, else
 * its place in the source's time window); it makes a group of the first classification asked in that zone, if any.
 */
public final class CaptureAssistZoneAlgo implements ICaptureAssistAlgo {

    @Override
    public AssistAlgoResult process(final List<ICaptureIndication> indications, final AssistAnalysisInput input,
        final CaptureAssistAnalysisInputUser userInput) {
        final AssistAlgoResult result = new AssistAlgoResult();
        for (final ICaptureIndication indication : indications) {
            if (!CaptureIndicationTools.isGSegmentIndication(indication)) {
                continue;
            }
            try {
                final CaptureIndicationTools.IndicationsBoundingBox box =
                    CaptureIndicationTools.buildIndicationsBoundingBox(Collections.singletonList(indication));
                final IIBSTSrc src = (IIBSTSrc) indication.getIbstViewContext().getSourceNode().getInstance();
                final double time = (box.tpsMin + box.tpsMax) / 2;
                final int line = src.getFirstLigneNum(), shot = Math.max(0, box.shotMin);
                final double fraction = src.hasRayPath()
                    ? src.getRayPath3D(line, src.getFirstRafaleNum(line), shot / src.getNbTir(), shot % src.getNbTir()).getPosition(time).getZ()
                        / userInput.getExaminatonVolume().thickness
                    : (time - src.getTpsMin()) / (src.getTpsMax() - src.getTpsMin());
                final Zone zone = fraction < 1 / 3d ? Zone.OUTER : fraction < 2 / 3d ? Zone.EMBEDDED : Zone.INNER;
                if (!userInput.getClassifications(zone).isEmpty()) {
                    final AssistAlgoGroupement group = new AssistAlgoGroupement();
                    group.classification = userInput.getClassifications(zone).get(0);
                    group.indications.add(indication);
                    result.assistAlgoGroupements.add(group);
                }
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return result;
    }
}
