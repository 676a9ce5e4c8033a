package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.gui.editionBars.UiGateEditionBar;
import fr.pelnenia.impact.uimodel.Calibration;

/**
 * Presenter of the gate bar (gates of the salvos of the calibration).
 */
public class UiGateEditionBarPr extends AEditionBarPr<UiGateEditionBar, EditionBarContext<Calibration>> {

    public UiGateEditionBarPr(UiGateEditionBar component) {
        super(component, "Acquisition_GateEdition_Close");
    }

    @Override
    protected EditionBarContext<Calibration> createContext() {
        return EditionBarContext.of(DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode());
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
