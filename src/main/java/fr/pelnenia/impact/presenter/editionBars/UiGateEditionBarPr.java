package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.presenter.calibration.portes.UiPortesPr;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.gui.editionBars.UiGateEditionBar;
import fr.pelnenia.impact.uimodel.Calibration;

/**
 * Presenter of the gate bar (gates of the salvos of the calibration): the fields edit the current gate of the current
 * salvo, which the acquisition follows as it changes.
 */
public class UiGateEditionBarPr extends AEditionBarPr<UiGateEditionBar, EditionBarContext<Calibration>> {

    public UiGateEditionBarPr(UiGateEditionBar component) {
        super(component, "Acquisition_GateEdition_Close");
    }

    @Override
    protected EditionBarContext<Calibration> createContext() {
        return EditionBarContext.of(DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode());
    }

    @Override
    public void install() {
        super.install();
        PorteNode gate = DefaultContext.getGlobalContext().getCurrentPorteNode();
        addSynchro(gate.getRangeNode().getSoundpathRangeNode().getStartNode().createSynchro(getComponent().getFtfStart(), "value"));
        addSynchro(gate.getRangeNode().getSoundpathRangeNode().getEndNode().createSynchro(getComponent().getFtfEnd(), "value"));
        addSynchro(gate.getThresholdNode().getLevelNode().createSynchro(getComponent().getFtfThreshold(), "value", UiPortesPr.PERCENT));
    }

    private final INode<GateKey> selectedGateKeyNode = NodeFactory.getInstance().createExternalNode(GateKey.class);

    /** The gate selected in the bar (null: none). */
    public INode<GateKey> getSelectedGateKeyNode() {
        return selectedGateKeyNode;
    }

    /** Forgets the gate selected in the bar. */
    public void resetSelectedGateKey() {
        selectedGateKeyNode.setValue(null);
    }
}
