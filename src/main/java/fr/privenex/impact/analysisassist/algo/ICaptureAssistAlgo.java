package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;

import java.util.ArrayList;
import java.util.List;

/**
 * A characterisation algorithm: groups indications and gives each group a classification.
 */
public interface ICaptureAssistAlgo {

    /** Indications found to belong to one reflector, with its classification. */
    class AssistAlgoGroupement {
        public CaptureAssistClassificationUtil.CaptureTypeClassification classification;
        public List<ICaptureIndication> indications = new ArrayList<>();
    }

    /** The groups found by one algorithm. */
    class AssistAlgoResult {
        public List<AssistAlgoGroupement> assistAlgoGroupements = new ArrayList<>();
    }

    AssistAlgoResult process(List<ICaptureIndication> indications, AssistAnalysisInput input,
        CaptureAssistAnalysisInputUser userInput);
}
