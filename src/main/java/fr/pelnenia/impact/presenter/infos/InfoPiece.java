/*
 * Builds the HTML summary of a specimen node. The specimen name is written as text, then a table
 * follows only for a parametric specimen: its shape, the dimensions of its geometry, and its
 * material with both wave velocities. addDimensions picks rows by the geometry's runtime type and
 * passes each nozzle cylinder to addCylinder. Both share the static bundle and formatter with the
 * body. Other specimen kinds show only their name.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.piece.UiGeometrie;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;

import java.io.File;
import java.text.DecimalFormat;

import javax.swing.JComponent;

/**
 * Summary of a specimen: name, shape and its dimensions, material and its longitudinal and
 * transverse velocities (m/s).
 */
public class InfoPiece extends AInfoTool<PieceNode<Piece>, Piece> {

    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    /**
     * Pattern 0.# keeps at most one fraction digit: 12.74 gives 12.7 and 10.0 gives 10.
     */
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
        // The name is written before and outside the table, so it appears even when the specimen
        // is not parametric.
        builder.addPIVText(pojo.getIdNom());
        if (pojo instanceof PieceParametrique) {
            PieceParametrique piece = (PieceParametrique) pojo;
            builder.startTable("cellspacing=\"0\" cellpadding=\"0\"", true);
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.SHAPE), UiGeometrie.getGeometryName(piece));
            addDimensions(builder, piece.getGeometrie());
            Materiau materiau = piece.getMateriau();
            // With no material, the table ends after the dimension rows.
            if (materiau != null) {
                builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_MATERIAL), materiau.getIdNom());
                builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_LW_VELOCITY), formatter.format(materiau.getVitesseOndeL()), "m/s");
                builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_SW_VELOCITY), formatter.format(materiau.getVitesseOndeT()), "m/s");
            }
            builder.finishTable();
        }
    }

    /** Rows of the dimensions of a geometry (mm): thickness and tube diameter, plates of a tee weld, cylinders of a nozzle (diameter x thickness), file of a CAD profile. */
    private static void addDimensions(HTMLInfoBuilder builder, Geometrie g) {
        // The millimetre label is resolved once and passed to every dimension row and to
        // addCylinder.
        String mm = resourceBundle.getString(LangUtils.getBundleKey(EnumUnit.MILIMETER));
        // The tee-weld, nozzle and CAD cases are tested before the generic branch, so those
        // geometries get no thickness row. A null geometry matches no branch and adds no rows.
        if (g instanceof PieceTeeWeld) {
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_E1), formatter.format(((PieceTeeWeld) g).getE1()), mm);
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_E2), formatter.format(((PieceTeeWeld) g).getE2()), mm);
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.PieceTeeWeld.LBL_A), formatter.format(((PieceTeeWeld) g).getAngle()), "°");
        } else if (g instanceof Nozzle) {
            addCylinder(builder, LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_FIRST_CYLINDER, ((Nozzle) g).getFirstCylinder(), mm);
            addCylinder(builder, LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.Nozzle.LBL_SECOND_CYLINDER, ((Nozzle) g).getSecondCylinder(), mm);
        } else if (g instanceof Cao2D5) {
            String file = ((Cao2D5) g).getPathfile();
            // Only the last path element is shown, so a path ending in profiles/part.dxf shows
            // part.dxf. A null path shows an empty value.
            builder.addRow(resourceBundle.getString(LocalizedResources.General.PopUp.Browse.LBL_DXF), file == null ? "" : new File(file).getName());
        } else if (g != null) {
            builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Specimen.LBL_THICKNESS), formatter.format(g.getEpaisseur()), mm);
            // Only an external cylinder adds a diameter row, computed as twice the external
            // radius: a radius of 57.15 shows 114.3.
            if (g instanceof CylindreExterne)
                builder.addRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_EXTERNAL_DIAMETER), formatter.format(2 * ((CylindreExterne) g).getRayonExterne()), mm);
        }
    }

    /**
     * Writes one row for a cylinder as diameter x thickness, each with at most one fraction digit:
     * radius 50 and thickness 8.5 give 100 x 8.5. A null cylinder adds no row, so a nozzle lacking
     * one shows only the other.
     */
    private static void addCylinder(HTMLInfoBuilder builder, IResourceBundleKey label, CylindreExterne c, String mm) {
        if (c != null) builder.addRow(resourceBundle.getString(label), formatter.format(2 * c.getRayonExterne()) + " x " + formatter.format(c.getEpaisseur()), mm);
    }
}
