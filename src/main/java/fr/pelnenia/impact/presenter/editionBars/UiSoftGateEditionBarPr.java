package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.gui.editionBars.UiSoftGateEditionBar;
import fr.pelnenia.impact.presenter.calibration.portes.UiPortesPr;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.uimodel.SoftGateMap;

import java.io.IOException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the soft gate bar: the fields edit the soft gate of the gate selected (on entry, the
 * current gate of the current salvo when none is); Apply recomputes the peaks of the recorded data
 * through the soft gates and keeps them; the soft gates edited and not applied are undone when the
 * bar closes.
 */
public class UiSoftGateEditionBarPr extends AEditionBarPr<UiSoftGateEditionBar, EditionBarContext<SoftGateMap>> {

    /** Topic of the bar's Apply button. */
    public static final String TOPIC_APPLY = "Analysis_SoftGateEdition_Apply";

    private final RefNode<Double> startNode = new RefNode<>(Double.class);
    private final RefNode<Double> endNode = new RefNode<>(Double.class);
    private final RefNode<Double> thresholdNode = new RefNode<>(Double.class);

    public UiSoftGateEditionBarPr(UiSoftGateEditionBar component) {
        super(component, "Analysis_SoftGateEdition_Close");
    }

    @Override
    protected EditionBarContext<SoftGateMap> createContext() {
        return EditionBarContext.of(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode());
    }

    @Override
    public void install() {
        super.install();
        // both ways: the reference nodes refer to the soft gate (and are settable) only from the entry on
        addSynchro(ASynchro.nodeSynchro(startNode, getComponent().getFtfStart(), "value", null, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(endNode, getComponent().getFtfEnd(), "value", null, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(thresholdNode, getComponent().getFtfThreshold(), "value", UiPortesPr.PERCENT, SynchroStrategy.READ_WRITE));
        addAction(TOPIC_APPLY, getComponent().getBtnApply());
    }

    @Override
    protected void entryRoutine() {
        if (selectedGateKeyNode.getValue() == null) {
            selectedGateKeyNode.setValue(new GateKey(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue(),
                    DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue()));
        }
        GateKey key = selectedGateKeyNode.getValue();
        SoftGateNode gate = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                .getSoftGateMapNode().getElementNodeAt(key.getSalvoId(), key.getGateId());
        startNode.setRefNode(gate.getRangeNode().getSoundpathRangeNode().getStartNode());
        endNode.setRefNode(gate.getRangeNode().getSoundpathRangeNode().getEndNode());
        thresholdNode.setRefNode(gate.getThresholdNode().getLevelNode());
        super.entryRoutine();
    }

    private final INode<GateKey> selectedGateKeyNode = NodeFactory.getInstance().createExternalNode(GateKey.class);

    /** The gate selected in the bar (null: none). */
    public INode<GateKey> getSelectedGateKeyNode() {
        return selectedGateKeyNode;
    }

    /** Apply: the soft gates edited are kept and the peaks of the recorded data computed through them. */
    @EventTopicSubscriber(topic = TOPIC_APPLY)
    public void onApply(String topic, Object data) {
        getContext().validate();
        try {
            RelectureViewProvider.getSingleton().getUtilities().applySoftGates(true);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Yes of the confirmation popup: the soft gates edited are applied, then the view tools are shown. */
    @EventTopicSubscriber(topic = UiSoftGateEditionBar.TOPIC_CONFIRM_REBUILD)
    public void onConfirmRebuild(String topic, Object data) {
        onApply(topic, data);
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.ViewTools);
    }

    /** Forgets the gate selected in the bar. */
    public void resetSelectedGateKey() {
        selectedGateKeyNode.setValue(null);
    }
}
