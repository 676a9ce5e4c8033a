package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.gui.editionBars.UiAcquisitionOffsetEditionBar;
import fr.pelnenia.impact.uimodel.GroupReference;

/**
 * Presenter of the acquisition offsets bar: the fields edit the scan and index offsets of the motion's group reference
 * (the offsets the acquisition places its frames with, DependenciesTools.getAcquisitionOffsetDependencies); the
 * offsets edited are validated when the bar closes.
 */
public class UiAcquisitionOffsetEditionBarPr extends AEditionBarPr<UiAcquisitionOffsetEditionBar, EditionBarContext<GroupReference>> {

    public UiAcquisitionOffsetEditionBarPr(UiAcquisitionOffsetEditionBar component) {
        super(component, "Acquisition_Offset_Edition_Close");
    }

    @Override
    protected EditionBarContext<GroupReference> createContext() {
        return EditionBarContext.of(getGroupReferenceNode());
    }

    private static GroupReferenceNode getGroupReferenceNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getGroupReferenceNode();
    }

    @Override
    public void install() {
        super.install();
        addSynchro(getGroupReferenceNode().getScanOffsetNode().createSynchro(getComponent().getFtfScanOffset(), "value"));
        addSynchro(getGroupReferenceNode().getIndexOffsetNode().createSynchro(getComponent().getFtfIndexOffset(), "value"));
    }
}
