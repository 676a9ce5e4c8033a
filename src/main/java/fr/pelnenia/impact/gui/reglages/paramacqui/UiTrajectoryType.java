/*
 * Builds the trajectory type panel: a bold heading row, then a row with an auto button, an enum
 * selector of trajectory types and an icon label. Each component is created on the first call to
 * its getter and cached, so initIHM and outside callers see the same instance. The heading label
 * getter is private and returns only a JLabel, since only the layout here uses it.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.resources.LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

public class UiTrajectoryType extends APanelEx {
    /** Map de ressources localisées.*/
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    private ImpactLabel trajectoryTypeLabel;

    private JShapedButton trajectoryTypeAutoButton;

    private EnumImpactComboBox<EnumTypeTrajectory> trajectoryTypeSelector;

    private ImpactLabel trajectoryPatternLabel;

    @Override
    public void initIHM() {
        initComponents();
    }

    private void initComponents() {

        // Layout
        setBorder(new EmptyBorder(5, 10, 10, 10));
        setLayout(new BorderLayout());

        // Panels
        final int[] cols = { 75, 40, 185, 0 };
        final double[] colWeights = { 0, 0, 0, 1 };
        final int[] rows = { 0, 0 };
        final double[] rowWeights = { 0, 0 };
        final ImpactMatrixPanel mainPanel = new ImpactMatrixPanel(cols, rows, colWeights, rowWeights);
        mainPanel.setDefaultInsets(new Insets(0, 0, 10, 5));
        // The heading spans the first three columns with a 10-pixel gap below and 5 to the right.
        mainPanel.addComponent(getTrajectoryTypeLabel(), 0, 0, 3, 1, GridBagConstraints.WEST);
        // The right inset is set to 0 only for the next add. This leaves no gap after the auto
        // button, so it sits directly against the selector.
        mainPanel.setDefaultInsets(new Insets(0, 0, 10, 0));
        // Horizontal fill stretches the button across its 40-pixel column.
        mainPanel.addComponent(getTrajectoryAutoButton(), 1, 1, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL);
        // The 5-pixel right inset is restored before the selector and the pattern label are added,
        // so they keep the usual spacing.
        mainPanel.setDefaultInsets(new Insets(0, 0, 10, 5));
        mainPanel.addComponent(getTrajectoryTypeSelector(), 2, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL);
        // The short form of addComponent is used because the label needs no span, anchor or fill
        // override.
        mainPanel.addComponent(getTrajectoryPatternLabel(), 3, 1);
        add(mainPanel);
    }

    private JLabel getTrajectoryTypeLabel() {
        if (trajectoryTypeLabel == null) {
            trajectoryTypeLabel = UiLabelFactory
                    .createLabelParametreBold(new LocalizedString(resourceBundle, Trajectory.LBL_TYPE));
        }
        return trajectoryTypeLabel;
    }

    public JShapedButton getTrajectoryAutoButton() {
        if (trajectoryTypeAutoButton == null) {
            trajectoryTypeAutoButton = UiButtonFactory.createImpactAmpouleButton();
        }
        return trajectoryTypeAutoButton;
    }

    public EnumImpactComboBox<EnumTypeTrajectory> getTrajectoryTypeSelector() {
        if (trajectoryTypeSelector == null) {
            trajectoryTypeSelector = new EnumImpactComboBox<>(EnumTypeTrajectory.class, resourceBundle);
        }
        return trajectoryTypeSelector;
    }

    public JLabel getTrajectoryPatternLabel() {
        if (trajectoryPatternLabel == null) {
            // The label has empty bold text and shows only the icon loaded from the resource
            // service.
            trajectoryPatternLabel = UiLabelFactory.createLabelParametreBold(LocalizedStringEmpty.INSTANCE);
            trajectoryPatternLabel.setIcon(ResourceService.getDefault().getIconFor("time.png"));
        }
        return trajectoryPatternLabel;
    }
}
