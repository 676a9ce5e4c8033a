/*
 * Builds a cancel/validate popup holding the two criteria of the automatic sizing, depth and
 * spatial, each a label paired with a number field. initIHM fixes the popup's width and places the
 * pairs in a two-column matrix, labels in column 0 and fields in column 1. Each component is
 * created by its getter on first use, so callers can fill or read a field through the same getter
 * whether or not the popup has been built.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Insets;

/**
 * Advanced criteria of the automatic sizing: the depth criterion and the spatial criterion.
 */
public class UiAdvancedSizingSettingsPopup extends EmptyImpactPopupCancelValid {

    /**
     * Looked up once, when the class is initialised, and shared by the title and both labels.
     */
    private static final IResourceBundle bundle = ResourceService.getDefault().getBundle();

    private ImpactLabel lblDepthCriteria;
    private NumberImpactTextField<Double> ftfDepthCriteria;
    private ImpactLabel lblSpatialCriteria;
    private NumberImpactTextField<Double> ftfSpatialCriteria;

    public UiAdvancedSizingSettingsPopup() {
        super(new LocalizedString(bundle, LocalizedResources.General.PopUp.Sizing.LBL_AUTO_SIZING_POPUP));
    }

    @Override
    public void initIHM() {
        super.initIHM();
        setFixedWidth(400);
        // Two columns and two rows: addComponent takes the column then the row, so each criterion
        // keeps its label and field on one row, depth on row 0 and spatial on row 1.
        ImpactMatrixPanel panel = new ImpactMatrixPanel(new int[] { 200, 120 }, new int[] { 0, 0 });
        // Every cell gets 5 pixels on all four sides unless a component is added with its own
        // insets.
        panel.setDefaultInsets(new Insets(5, 5, 5, 5));
        panel.addComponent(getLblDepthCriteria(), 0, 0);
        panel.addComponent(getFtfDepthCriteria(), 1, 0);
        panel.addComponent(getLblSpatialCriteria(), 0, 1);
        panel.addComponent(getFtfSpatialCriteria(), 1, 1);
        getContentPanel().add(panel, BorderLayout.CENTER);
    }

    public ImpactLabel getLblDepthCriteria() {
        if (lblDepthCriteria == null) {
            lblDepthCriteria = UiLabelFactory.createLabelParametre(new LocalizedString(bundle, LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_DEPTH));
        }
        return lblDepthCriteria;
    }

    /**
     * The value read after validation comes from this one instance, the same one laid out in
     * initIHM; the spatial field is kept the same way.
     */
    public NumberImpactTextField<Double> getFtfDepthCriteria() {
        if (ftfDepthCriteria == null) {
            ftfDepthCriteria = UiFactory.createDoubleTextField();
        }
        return ftfDepthCriteria;
    }

    public ImpactLabel getLblSpatialCriteria() {
        if (lblSpatialCriteria == null) {
            lblSpatialCriteria = UiLabelFactory.createLabelParametre(new LocalizedString(bundle, LocalizedResources.General.PopUp.Sizing.LBL_SIZING_CRITERIA_SPATIAL));
        }
        return lblSpatialCriteria;
    }

    public NumberImpactTextField<Double> getFtfSpatialCriteria() {
        if (ftfSpatialCriteria == null) {
            ftfSpatialCriteria = UiFactory.createDoubleTextField();
        }
        return ftfSpatialCriteria;
    }
}
