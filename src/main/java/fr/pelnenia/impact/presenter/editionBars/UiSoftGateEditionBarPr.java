package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.gui.editionBars.UiSoftGateEditionBar;
import fr.pelnenia.impact.uimodel.SoftGateMap;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the soft gate bar: the soft gates edited are undone when the bar closes.
 */
public class UiSoftGateEditionBarPr extends AEditionBarPr<UiSoftGateEditionBar, EditionBarContext<SoftGateMap>> {

    public UiSoftGateEditionBarPr(UiSoftGateEditionBar component) {
        super(component, "Analysis_SoftGateEdition_Close");
    }

    @Override
    protected EditionBarContext<SoftGateMap> createContext() {
        return EditionBarContext.of(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode());
    }

    private final INode<GateKey> selectedGateKeyNode = NodeFactory.getInstance().createExternalNode(GateKey.class);

    /** The gate selected in the bar (null: none). */
    public INode<GateKey> getSelectedGateKeyNode() {
        return selectedGateKeyNode;
    }

    /** Yes of the confirmation popup: the soft gates edited are kept, then the view tools are shown. */
    @EventTopicSubscriber(topic = UiSoftGateEditionBar.TOPIC_CONFIRM_REBUILD)
    public void onConfirmRebuild(String topic, Object data) {
        getContext().validate();
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.ViewTools);
    }

    /** Forgets the gate selected in the bar. */
    public void resetSelectedGateKey() {
        selectedGateKeyNode.setValue(null);
    }
}
