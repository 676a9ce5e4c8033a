package fr.privenex.impact.analysisassist;

import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.algo.CaptureAssistZoneAlgo;
import fr.privenex.impact.analysisassist.algo.ICaptureAssistAlgo;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Characterisation step of the assisted weld analysis: runs the characterisation algorithms on
 * the indications found by the segmentation and returns their groups. A manager starts with the
 * characterisation by zone (CaptureAssistZoneAlgo); more algorithms are given with addAlgo; a run
 * stops between two algorithms when the processing is cancelled.
 */
public final class CaptureAssistWeldManagerPA {

    private final List<ICaptureIndication> indications;
    private final AssistAnalysisInput input;
    private final CaptureAssistAnalysisInputUser userInput;
    private final IFrameImpact.IProcessingMode processingMode;
    private final List<ICaptureAssistAlgo> algos = new ArrayList<>();

    private CaptureAssistWeldManagerPA(List<ICaptureIndication> indications, AssistAnalysisInput input,
        CaptureAssistAnalysisInputUser userInput, IFrameImpact.IProcessingMode processingMode) {
        this.indications = indications;
        this.input = input;
        this.userInput = userInput;
        this.processingMode = processingMode;
    }

    public static CaptureAssistWeldManagerPA build(List<ICaptureIndication> indications, AssistAnalysisInput input,
        CaptureAssistAnalysisInputUser userInput, IFrameImpact.IProcessingMode processingMode) {
        CaptureAssistWeldManagerPA manager = new CaptureAssistWeldManagerPA(new ArrayList<>(indications), input, userInput, processingMode);
        manager.addAlgo(new CaptureAssistZoneAlgo());
        return manager;
    }

    public void addAlgo(ICaptureAssistAlgo algo) {
        algos.add(algo);
    }

    public List<ICaptureAssistAlgo.AssistAlgoResult> process() {
        List<ICaptureAssistAlgo.AssistAlgoResult> results = new ArrayList<>();
        for (ICaptureAssistAlgo algo : algos) {
            if (processingMode != null && processingMode.isCancel()) {
                break;
            }
            results.add(algo.process(indications, input, userInput));
        }
        return results;
    }
}
