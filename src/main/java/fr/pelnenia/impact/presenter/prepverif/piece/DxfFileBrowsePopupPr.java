package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.gui.prepverif.piece.DxfFileBrowsePopup;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.Dxf;

import java.util.List;

import javax.swing.DefaultListModel;

/**
 * Presenter du DxfFileBrowsePopup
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

        // Set model on the slider list
        ((DxfFileBrowsePopup) getComponent()).getSliderList().setModel(createListModel(getDxfListNode()));

    }

    /**
     * Create list model
     *
     * @param dxfList list of dxf
     * @return DefaultListModel
     */
    public static DefaultListModel<Dxf> createListModel(final List<Dxf> dxfList) {
        // An empty list gives an empty model, and a null list fails in the loop.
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
        // The context is the one owned by the UiPiece presenter, so both views work on the same
        // specimen.
        return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece(), UiPiecePr.class).getContext();
    }

}
