package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.piece.UiGeometrie;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.m2m.resources.IResourceBundle;

import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 * Summary of a specimen: name, shape, material and its longitudinal and transverse velocities (m/s).
 */
public class InfoPiece extends AInfoTool<PieceNode<Piece>, Piece> {

    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    private static final DecimalFormat formatter = new DecimalFormat("0.#");

    InfoPiece(final IActivity activity, final PieceNode<Piece> node, final JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    @Override
    protected void listen() {
        add(getModel());
    }

    @Override
    protected void createBodyResume(StringBuffer sb, Piece pojo, int maxLength) {
        HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
        builder.addPIVText(pojo.getIdNom());
        if (pojo instanceof PieceParametrique) {
            PieceParametrique piece = (PieceParametrique) pojo;
            builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.SHAPE), UiGeometrie.getGeometryName(piece));
            Materiau materiau = piece.getMateriau();
            if (materiau != null) {
                builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_MATERIAL), materiau.getIdNom());
                builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_LW_VELOCITY), formatter.format(materiau.getVitesseOndeL()), "m/s");
                builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_SW_VELOCITY), formatter.format(materiau.getVitesseOndeT()), "m/s");
            }
            builder.finishTable();
        }
    }
}
