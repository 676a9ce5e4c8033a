package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.gui.editionBars.UiAnalysisOffsetEditionBar;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.uimodel.AnalysisOffset;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the analysis offsets bar: the fields edit the scan and index offsets of the review,
 * which place the recorded data again as they change (offset trigger of the review); Apply keeps
 * them, and the offsets edited are undone when the bar closes without it.
 */
public class UiAnalysisOffsetEditionBarPr extends AEditionBarPr<UiAnalysisOffsetEditionBar, EditionBarContext<AnalysisOffset>> {

    /** Topic of the bar's Apply button. */
    public static final String TOPIC_APPLY = "Analysis_Offset_Edition_Apply";

    public UiAnalysisOffsetEditionBarPr(UiAnalysisOffsetEditionBar component) {
        super(component, "Analysis_Offset_Edition_Close");
    }

    @Override
    protected EditionBarContext<AnalysisOffset> createContext() {
        return EditionBarContext.of(getOffsetNode());
    }

    private static AnalysisOffsetNode getOffsetNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
    }

    @Override
    public void install() {
        super.install();
        AnalysisOffsetNode offsetNode = getOffsetNode();
        addSynchro(offsetNode.getGroupReferenceNode().getScanOffsetNode().createSynchro(getComponent().getFtfScanOffset(), "value"));
        addSynchro(offsetNode.getGroupReferenceNode().getIndexOffsetNode().createSynchro(getComponent().getFtfIndexOffset(), "value"));
        addAction(TOPIC_APPLY, getComponent().getBtnApply());
        RelectureViewProvider.getSingleton().getUtilities().getOffsetTrigger().addDependencies(offsetNode,
                offsetNode.getGroupReferenceNode().getScanOffsetNode(), offsetNode.getGroupReferenceNode().getIndexOffsetNode());
    }

    /** Apply: the offsets edited are kept. */
    @EventTopicSubscriber(topic = TOPIC_APPLY)
    public void onApply(String topic, Object data) {
        getContext().validate();
    }
}
