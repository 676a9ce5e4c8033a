/*
 * Shows the DXF drawings of the specimen being edited in a checkable list and deletes the checked
 * ones after a confirmation popup. On entry the list model is rebuilt from the specimen's DXF list
 * node. Validate either closes the popup, when nothing is checked, or opens the confirmation.
 * Confirming removes the checked drawings from the node and closes both panels. Each handler acts
 * only when the event payload is this presenter. The context is taken from UiPiecePr, so both
 * presenters work on the same specimen node.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.gui.prepverif.piece.DxfFileBrowsePopup;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.Dxf;

import java.util.List;

import javax.swing.DefaultListModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter du DxfFileBrowsePopup: the DXF drawings of the specimen being edited; the ones checked
 * are deleted once confirmed.
 */
public class DxfFileBrowsePopupPr extends AContextPresenter<DxfFileBrowsePopup, SpecimenContext> {

    /**
     * Construtor
     *
     * @param component the component
     */
    public DxfFileBrowsePopupPr(final DxfFileBrowsePopup component) {
        super(component);
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        // Set model on the slider list
        ((DxfFileBrowsePopup) getComponent()).getSliderList().setModel(createListModel(getDxfListNode()));

    }

    @Override
    public void install() {
        super.install();
        addAction("Equipment_Specimen_GeometryTab_DxfListPopup_Validate", getComponent().getBtnValider());
        addAction("Equipment_Specimen_GeometryTab_DxfListPopup_Cancel", getComponent().getBtnAnnuler());
        addAction("Equipment_Specimen_GeometryTab_DxfListPopup_DeletePopup_Validate", getComponent().getDeletePopup().getBtnValider());
        addAction("Equipment_Specimen_GeometryTab_DxfListPopup_DeletePopup_Cancel", getComponent().getDeletePopup().getBtnAnnuler());
    }

    /** Validate asks to delete the drawings checked, if any. */
    @EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_DxfListPopup_Validate")
    public void onValider(String topic, Object data) {
        // Events whose payload is another object are ignored, so a different publisher of the same
        // topic does not trigger this popup. With nothing checked, Validate just closes the popup.
        if (data != this) return;
        if (getComponent().getSliderList().isSelectionEmpty()) getFrameImpact().removePanel(getComponent());
        else getFrameImpact().putPanel(getComponent().getDeletePopup());
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_DxfListPopup_Cancel")
    public void onAnnuler(String topic, Object data) {
        if (data == this) getFrameImpact().removePanel(getComponent());
    }

    /** The drawings checked are removed from the specimen. */
    @EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_DxfListPopup_DeletePopup_Validate")
    public void onDeleteValider(String topic, Object data) {
        if (data != this) return;
        // The checked drawings are removed from the specimen's own node, and then both the
        // confirmation and the popup are closed. The displayed list model itself is left as it
        // was.
        getDxfListNode().removeAll(getComponent().getSliderList().getSelectedValuesList());
        getFrameImpact().removePanel(getComponent().getDeletePopup());
        getFrameImpact().removePanel(getComponent());
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_DxfListPopup_DeletePopup_Cancel")
    public void onDeleteAnnuler(String topic, Object data) {
        if (data == this) getFrameImpact().removePanel(getComponent().getDeletePopup());
    }

    /**
     * Create list model
     *
     * @param dxfList list of dxf
     * @return DefaultListModel
     */
    public static DefaultListModel<Dxf> createListModel(final List<Dxf> dxfList) {
        // Elements are copied in list order; an empty list gives an empty model.
        DefaultListModel<Dxf> defaultListModel = new DefaultListModel<>();

        for (Dxf dxf : dxfList) {
            defaultListModel.addElement(dxf);
        }

        return defaultListModel;
    }

    /**
     * Getter
     *
     * @return the DxfList Node
     */
    private ListPropertyNode<Dxf> getDxfListNode() {
        return getContext().getPieceNode().getPieceParametriqueNode().getDxfListNode();
    }

    @Override
    protected SpecimenContext createContext() {
        // Reuses UiPiecePr's context rather than building one, so the DXF node edited here is the
        // one the specimen view holds.
        return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece(), UiPiecePr.class).getContext();
    }

}
