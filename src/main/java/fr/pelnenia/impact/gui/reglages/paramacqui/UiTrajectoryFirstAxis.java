/*
 * Builds the settings panel for the first trajectory axis. It has three rows: a title row with the
 * axis name and a colour swatch, a row of two orientation radio buttons, and a row with the input
 * selector and an inverted checkbox. Each component is kept in a field and created the first time
 * its getter runs, so the layout built in initIHM and any outside caller share the same instance.
 * The orientation button group is not placed in the layout. It is created only when first
 * requested and reuses the two buttons from their getters.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import static fr.pelnenia.impact.core.theme.UiColorFactory.LABEL_UNITE;
import static fr.pelnenia.impact.core.utils.IFontFactory.FontType.FONT_PARAMETRE;

import fr.pelnenia.impact.core.node.TrajectoryAxisInputNode.TrajectoryAxisInput;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.ImpactRadioButton;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.icon.RectangularColorIcon;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.LocalizedResources.General.Axis;
import fr.pelnenia.impact.resources.LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory;
import fr.pelnenia.impact.resources.LocalizedResources.Specific.Equipment;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.EnumImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * All children are created and added inside the initIHM override. The getters can also be called
 * on their own to reach or pre-build a component.
 */
public class UiTrajectoryFirstAxis extends APanelEx {
    /** Map de ressources localisées.*/
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    private ImpactMatrixPanel titlePanel;

    private ImpactLabel axisNameLabel;

    private ImpactLabel axisInputLabel;

    private EnumImpactComboBox<TrajectoryAxisInput> axisInputSelector;

    private ImpactCheckBox axisDirectionField;

    private ImpactMatrixPanel orientationPanel;

    private ImpactLabel orientationLabel;

    /**
     * Binds each EnumOrientation key to one of the two radio buttons. It stays null until
     * getOrientationGroup is called.
     */
    private ImpactButtonGroup orientationGroup;

    private ImpactRadioButton orientationAlongButton;

    private ImpactRadioButton orientationAcrossButton;

    @Override
    public void initIHM() {

        // Layout construction is delegated so that each control is reached only through its lazy
        // getter.
        initComponents();
    }

    private void initComponents() {

        // Layout
        setBorder(new EmptyBorder(10, 10, 10, 10));
        // mainPanel is added with no constraint, so BorderLayout puts it in the center. It fills
        // the area inside the 10-pixel empty border.
        setLayout(new BorderLayout());

        // Panels
        final int[] cols = { 75, 150, 75, 0 };
        final double[] colWeights = { 0, 0, 0, 1 };
        // The three rows are title, orientation and input. No row has weight, so the rows stay
        // packed at the top.
        final int[] rows = { 0, 0, 0 };
        final double[] rowWeights = { 0, 0, 0 };
        final ImpactMatrixPanel mainPanel = new ImpactMatrixPanel(cols, rows, colWeights, rowWeights);
        // Each cell gets 5 pixels below and 10 to its right, which separates the rows and the
        // columns.
        mainPanel.setDefaultInsets(new Insets(0, 0, 5, 10));
        // The title spans the three fixed columns, so a long axis name is not cut to the 75-pixel
        // first column.
        mainPanel.addComponent(getTitlePanel(), 0, 0, 3, 1, GridBagConstraints.WEST);
        // The labels are right-anchored with no fill, so they sit flush against the control in the
        // next column.
        mainPanel.addComponent(getOrientationLabel(), 0, 1, 1, 1, GridBagConstraints.EAST,
                GridBagConstraints.NONE);
        // The orientation buttons span columns 1 and 2, because two radio buttons side by side may
        // be wider than the 150-pixel column.
        mainPanel.addComponent(getOrientationPanel(), 1, 1, 2, 1, GridBagConstraints.WEST,
                GridBagConstraints.NONE);
        mainPanel.addComponent(getAxisInputLabel(), 0, 2, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        mainPanel.addComponent(getAxisInputSelector(), 1, 2, 1, 1, GridBagConstraints.WEST);
        // The inverted checkbox shares row 2 with the input selector it qualifies.
        mainPanel.addComponent(getDirectionField(), 2, 2, 1, 1, GridBagConstraints.WEST);
        add(mainPanel);
    }

    public JPanel getTitlePanel() {
        if (titlePanel == null) {
            // The title grid has two fixed 150-pixel columns and a weighted filler, so the name
            // label stays left-aligned.
            final int[] cols = { 150, 150, 0 };
            final double[] colWeights = { 0, 0, 1 };
            final int[] rows = { 0 };
            final double[] rowWeights = { 0 };
            titlePanel = new ImpactMatrixPanel(cols, rows, colWeights, rowWeights);
            titlePanel.setDefaultInsets(new Insets(0, 0, 5, 5));
            // Only the first cell is filled.
            titlePanel.addComponent(getAxisNameLabel(), 0, 0);
        }
        return titlePanel;
    }

    public ImpactLabel getAxisNameLabel() {
        if (axisNameLabel == null) {
            // Bold text from the scan-axis key marks this label as the section heading.
            axisNameLabel = UiLabelFactory
                    .createLabelParametreBold(new LocalizedString(resourceBundle, Axis.Long.SCAN_AXIS));
            // The icon is a rectangular swatch built from the axis colour with the sizes 20 and 5.
            // The 10-pixel gap separates it from the text.
            axisNameLabel.setIcon(new RectangularColorIcon(getFirstAxisColor(), 20, 5));
            axisNameLabel.setIconTextGap(10);
        }
        return axisNameLabel;
    }

    /**
     * Returns the SCANNING scale colour used for this axis's swatch.
     */
    private static Color getFirstAxisColor() {
        return UiColorFactory.General.View.Scale.SCANNING;
    }

    public ImpactLabel getAxisInputLabel() {
        if (axisInputLabel == null) {
            axisInputLabel = UiLabelFactory.createLabelParametre(
                    new LocalizedString(resourceBundle, Trajectory.LBL_INPUT));
        }
        return axisInputLabel;
    }

    public EnumImpactComboBox<TrajectoryAxisInput> getAxisInputSelector() {
        if (axisInputSelector == null) {
            axisInputSelector = new EnumImpactComboBox<>(TrajectoryAxisInput.class, resourceBundle);
        }
        return axisInputSelector;
    }

    public JPanel getOrientationPanel() {
        if (orientationPanel == null) {
            // Both columns have zero width and zero weight, so each button takes its own preferred
            // width.
            final int[] cols = { 0, 0 };
            final double[] colWeights = { 0, 0 };
            final int[] rows = { 0 };
            final double[] rowWeights = { 0 };
            orientationPanel = new ImpactMatrixPanel(cols, rows, colWeights, rowWeights);
            orientationPanel.setDefaultInsets(new Insets(0, 0, 5, 5));
            // The Along button goes first and Across second, both in the single row.
            orientationPanel.addComponent(getOrientationAlongButton(), 0, 0);
            orientationPanel.addComponent(getOrientationAcrossButton(), 1, 0);
        }
        return orientationPanel;
    }

    public ImpactLabel getOrientationLabel() {
        if (orientationLabel == null) {
            orientationLabel = UiLabelFactory.createLabelParametre(
                    new LocalizedString(resourceBundle, Trajectory.LBL_ORIENTATION));
        }
        return orientationLabel;
    }

    public ImpactButtonGroup getOrientationGroup() {
        if (orientationGroup == null) {
            // The group is built on demand and registers the same button instances that are shown
            // in orientationPanel, so selecting by key acts on the visible buttons.
            orientationGroup = UiFactory.createImpactButtonGroup();
            orientationGroup.addButtonForKey(EnumOrientation.ALONG, getOrientationAlongButton());
            orientationGroup.addButtonForKey(EnumOrientation.ACROSS, getOrientationAcrossButton());
        }
        return orientationGroup;
    }

    public ImpactRadioButton getOrientationAlongButton() {
        if (orientationAlongButton == null) {
            orientationAlongButton = UiButtonFactory.createRadioButton(
                    new LocalizedString(ResourceService.getDefault().getBundle(), Trajectory.RDB_ALONG));
            // The parameter font and the LABEL_UNITE foreground make the radio text match the
            // parameter labels.
            orientationAlongButton
                    .setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(FONT_PARAMETRE));
            orientationAlongButton.setForeground(LABEL_UNITE);
            orientationAlongButton.clear();
        }
        return orientationAlongButton;
    }

    public ImpactRadioButton getOrientationAcrossButton() {
        if (orientationAcrossButton == null) {
            orientationAcrossButton = UiButtonFactory.createRadioButton(
                    new LocalizedString(ResourceService.getDefault().getBundle(), Trajectory.RDB_ACROSS));
            orientationAcrossButton
                    .setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(FONT_PARAMETRE));
            orientationAcrossButton.setForeground(LABEL_UNITE);
            orientationAcrossButton.clear();
        }
        return orientationAcrossButton;
    }

    public ImpactCheckBox getDirectionField() {
        if (axisDirectionField == null) {
            // The checkbox text comes from the scanner INVERTED key.
            axisDirectionField = UiFactory.createCheckBox(
                    new LocalizedString(ResourceService.getDefault().getBundle(), Equipment.Scanner.Interior.INVERTED));
        }
        return axisDirectionField;
    }
}
