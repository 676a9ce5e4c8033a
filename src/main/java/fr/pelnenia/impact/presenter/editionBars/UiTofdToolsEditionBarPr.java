package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.model.TofdStraighteningNode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.gui.editionBars.UiTofdToolsEditionBar;
import fr.pelnenia.impact.presenter.calibration.portes.UiPortesPr;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.TofdToolsMap;
import fr.pelnenia.impact.util.ImpactTools;

import java.io.IOException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the TOFD tools bar: the fields edit the lateral-wave synchronisation of the current
 * gate of the current salvo (the bar closes when the gate changes); Apply re-places the recorded
 * signals of the gate in time and keeps the synchronisation; the TOFD tools edited and not applied
 * are undone when the bar closes.
 */
public class UiTofdToolsEditionBarPr extends AEditionBarPr<UiTofdToolsEditionBar, EditionBarContext<TofdToolsMap>> {

    /** Topic of the bar's Apply button. */
    public static final String TOPIC_APPLY = "Analysis_TofdToolsEdition_Apply";

    private final RefNode<Boolean> activatedNode = new RefNode<>(Boolean.class);
    private final RefNode<EnumTofdStraighteningType> typeNode = new RefNode<>(EnumTofdStraighteningType.class);
    private final RefNode<Integer> scanIndexRefNode = new RefNode<>(Integer.class);
    private final RefNode<Double> startNode = new RefNode<>(Double.class);
    private final RefNode<Double> endNode = new RefNode<>(Double.class);
    private final RefNode<EnumModeDetection> detectionNode = new RefNode<>(EnumModeDetection.class);
    private final RefNode<Double> thresholdNode = new RefNode<>(Double.class);
    private final RefNode<EnumThresholdType> thresholdTypeNode = new RefNode<>(EnumThresholdType.class);
    private int salvoId;
    private int gateId;

    public UiTofdToolsEditionBarPr(UiTofdToolsEditionBar component) {
        super(component, "Analysis_TofdToolsEdition_Close");
    }

    @Override
    protected EditionBarContext<TofdToolsMap> createContext() {
        return EditionBarContext.of(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode());
    }

    @Override
    public void install() {
        super.install();
        // both ways: the reference nodes refer to the synchronisation (and are settable) only from the entry on
        addSynchro(ASynchro.nodeSynchro(activatedNode, getComponent().getChkActivated(), "selected", null, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(typeNode, getComponent().getTypeSelector(), "selectedItem", null, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(scanIndexRefNode, getComponent().getFtfScanIndexRef(), "value", null, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(startNode, getComponent().getFtfStart(), "value", null, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(endNode, getComponent().getFtfEnd(), "value", null, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(detectionNode, getComponent().getDetectionSelector(), "selectedItem", null, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(thresholdNode, getComponent().getFtfThreshold(), "value", UiPortesPr.PERCENT, SynchroStrategy.READ_WRITE));
        addSynchro(ASynchro.nodeSynchro(thresholdTypeNode, getComponent().getThresholdTypeSelector(), "selectedItem", null, SynchroStrategy.READ_WRITE));
        addAction(TOPIC_APPLY, getComponent().getBtnApply());
    }

    @Override
    protected void entryRoutine() {
        salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
        gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue();
        TofdStraighteningNode straightening = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode().getTofdToolsMapNode().getElementNodeAt(salvoId, gateId).getStraighteningNode();
        activatedNode.setRefNode(straightening.getActivatedNode());
        typeNode.setRefNode(straightening.getTypeNode());
        scanIndexRefNode.setRefNode(straightening.getScanIndexRefNode());
        startNode.setRefNode(straightening.getRangeNode().getStartNode());
        endNode.setRefNode(straightening.getRangeNode().getEndNode());
        detectionNode.setRefNode(straightening.getDetectionModeNode());
        thresholdNode.setRefNode(straightening.getThresholdNode().getLevelNode());
        thresholdTypeNode.setRefNode(straightening.getThresholdNode().getTypeNode());
        super.entryRoutine();
    }

    /** Apply: the synchronisation edited is kept and the recorded signals of the gate re-placed with it. */
    @EventTopicSubscriber(topic = TOPIC_APPLY)
    public void onApply(String topic, Object data) {
        getContext().validate();
        // only a TOFD salvo has a synchronisation to re-place its signals with
        if (!ImpactTools.isTOFDMode(DefaultContext.getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale().get(salvoId)))
            return;
        try {
            RelectureViewProvider.getSingleton().getUtilities().applyLateralWaveSynchro(salvoId, gateId);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
