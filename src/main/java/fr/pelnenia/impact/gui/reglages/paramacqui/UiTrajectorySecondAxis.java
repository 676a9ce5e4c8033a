/*
 * Builds the settings panel for the second trajectory axis. It follows the first-axis layout, but
 * the input selector and inverted checkbox sit on row 1 and a scan-pattern choice sits on row 2
 * instead of an orientation choice. The pattern choice pairs two text-less radio buttons with
 * icon-only labels, snake then comb, in a seven-column strip. Components are created lazily and
 * cached in fields, so the layout built by initIHM and outside callers work on the same instances.
 * The increment reset group is not placed in the layout. When first requested, it binds false to
 * the snake button and true to the comb button.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import fr.pelnenia.impact.core.node.TrajectoryAxisInputNode.TrajectoryAxisInput;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.ImpactRadioButton;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.icon.RectangularColorIcon;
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
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * All children are built and added from the initIHM override. Every getter is safe to call before
 * or after that, because it returns the cached instance.
 */
public class UiTrajectorySecondAxis extends APanelEx {
    /** Map de ressources localisées.*/
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    private ImpactMatrixPanel titlePanel;
    private ImpactLabel axisNameLabel;
    private ImpactLabel axisInputLabel;
    private EnumImpactComboBox<TrajectoryAxisInput> axisInputSelector;
    private ImpactCheckBox axisDirectionField;

    private ImpactMatrixPanel incrementPanel;
    /**
     * Binds boolean keys to the two pattern buttons. It stays null until getIncrementResetGroup is
     * called.
     */
    private ImpactButtonGroup incrementResetGroup;
    private ImpactLabel patternLabel;
    private ImpactRadioButton snakePatternButton;
    private ImpactLabel snakePatternLabel;
    private ImpactRadioButton combPatternButton;
    private ImpactLabel combPatternLabel;

    @Override
    public void initIHM() {
        // Layout is built in one place, reaching each control only through its lazy getter.
        initComponents();
    }

    private void initComponents() {

        // Layout
        setBorder(new EmptyBorder(10, 10, 10, 10));
        // mainPanel is added without a constraint, so BorderLayout places it in the center.
        setLayout(new BorderLayout());

        // Panels
        final int[] cols = { 75, 150, 75, 0 };
        final double[] colWeights = { 0, 0, 0, 1 };
        // The three rows are title, input and pattern. None is weighted, so the content stays at
        // the top.
        final int[] rows = { 0, 0, 0 };
        final double[] rowWeights = { 0, 0, 0 };
        final ImpactMatrixPanel mainPanel = new ImpactMatrixPanel(cols, rows, colWeights, rowWeights);
        // Each cell gets 5 pixels below and 10 to its right.
        mainPanel.setDefaultInsets(new Insets(0, 0, 5, 10));
        // The title spans the three fixed columns so the axis name is not cut to the first
        // column's width.
        mainPanel.addComponent(getTitlePanel(), 0, 0, 3, 1, GridBagConstraints.WEST);

        // Labels are right-anchored with no fill, so they sit against the control in column 1.
        mainPanel.addComponent(getAxisInputLabel(), 0, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        mainPanel.addComponent(getAxisInputSelector(), 1, 1, 1, 1, GridBagConstraints.WEST);
        mainPanel.addComponent(getDirectionField(), 2, 1, 1, 1, GridBagConstraints.WEST);
        mainPanel.addComponent(getPatternLabel(), 0, 2, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
        // The pattern strip spans columns 1 and 2. Its two button-and-icon pairs can be wider than
        // the single 150-pixel column.
        mainPanel.addComponent(getIncrementPanel(), 1, 2, 2, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
        add(mainPanel);
    }

    public JPanel getTitlePanel() {
        if (titlePanel == null) {
            // The title grid has two fixed 150-pixel columns and a weighted filler, which keeps
            // the name label at the left.
            final int[] cols = { 150, 150, 0 };
            final double[] colWeights = { 0, 0, 1 };
            final int[] rows = { 0 };
            final double[] rowWeights = { 0 };
            titlePanel = new ImpactMatrixPanel(cols, rows, colWeights, rowWeights);
            titlePanel.setDefaultInsets(new Insets(0, 0, 5, 5));
            titlePanel.addComponent(getAxisNameLabel(), 0, 0);
        }
        return titlePanel;
    }

    public ImpactLabel getAxisNameLabel() {
        if (axisNameLabel == null) {
            // The bold text comes from the index-axis key.
            axisNameLabel = UiLabelFactory
                    .createLabelParametreBold(new LocalizedString(resourceBundle, Axis.Long.INDEX_AXIS));
            // The swatch uses the INCREMENT colour and the sizes 20 and 5, with a 10-pixel gap
            // before the text.
            axisNameLabel.setIcon(new RectangularColorIcon(getAxisColor(), 20, 5));
            axisNameLabel.setIconTextGap(10);
        }
        return axisNameLabel;
    }

    /**
     * Returns the INCREMENT scale colour that tints this axis's swatch.
     */
    private static Color getAxisColor() {
        return UiColorFactory.General.View.Scale.INCREMENT;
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

    public JPanel getIncrementPanel() {
        if (incrementPanel == null) {
            // Seven zero-weight columns. Columns 0 and 1 are left empty and column 4 is a fixed
            // 10-pixel spacer. Snake occupies columns 2 and 3 and comb occupies columns 5 and 6,
            // so the spacer separates the two pairs.
            final int[] cols = { 0, 0, 0, 0, 10, 0, 0 };
            final double[] colWeights = { 0, 0, 0, 0, 0, 0, 0 };
            final int[] rows = { 0 };
            final double[] rowWeights = { 0 };
            incrementPanel = new ImpactMatrixPanel(cols, rows, colWeights, rowWeights);
            incrementPanel.setDefaultInsets(new Insets(0, 0, 5, 5));
            // Each radio button has empty text and is followed by a label carrying the pattern
            // image, so the image acts as the button's caption.
            incrementPanel.addComponent(getSnakePatternButton(), 2, 0);
            incrementPanel.addComponent(getSnakePatternLabel(), 3, 0);
            incrementPanel.addComponent(getCombPatternButton(), 5, 0);
            incrementPanel.addComponent(getCombPatternLabel(), 6, 0);
        }
        return incrementPanel;
    }

    public ImpactButtonGroup getIncrementResetGroup() {
        if (incrementResetGroup == null) {
            // The group is built only when requested and registers the same button instances shown
            // in incrementPanel.
            incrementResetGroup = UiFactory.createImpactButtonGroup();
            // The key is false for snake and true for comb. A true value selects comb, and
            // selecting comb yields true.
            incrementResetGroup.addButtonForKey(false, getSnakePatternButton());
            incrementResetGroup.addButtonForKey(true, getCombPatternButton());
        }
        return incrementResetGroup;
    }

    public ImpactLabel getPatternLabel() {
        if (patternLabel == null) {
            patternLabel = UiLabelFactory.createLabelParametre(
                    new LocalizedString(ResourceService.getDefault().getBundle(), Trajectory.LBL_PATTERN));
        }
        return patternLabel;
    }

    public ImpactRadioButton getSnakePatternButton() {
        if (snakePatternButton == null) {
            // The button has empty text because the adjacent snake label carries the visual.
            snakePatternButton = UiButtonFactory.createRadioButton(LocalizedStringEmpty.INSTANCE);
        }
        return snakePatternButton;
    }

    public ImpactLabel getSnakePatternLabel() {
        if (snakePatternLabel == null) {
            snakePatternLabel = UiLabelFactory.createLabelParametre(LocalizedStringEmpty.INSTANCE);
            // The label is icon-only and shows the snake pattern image next to its radio button.
            snakePatternLabel.setIcon(ResourceService.getDefault().getIconFor("snakePattern.png"));
        }
        return snakePatternLabel;
    }

    public ImpactRadioButton getCombPatternButton() {
        if (combPatternButton == null) {
            // The button has empty text because the comb label beside it supplies the image.
            combPatternButton = UiButtonFactory.createRadioButton(LocalizedStringEmpty.INSTANCE);
        }
        return combPatternButton;
    }

    public ImpactLabel getCombPatternLabel() {
        if (combPatternLabel == null) {
            combPatternLabel = UiLabelFactory.createLabelParametre(LocalizedStringEmpty.INSTANCE);
            // The label is icon-only and shows the comb pattern image.
            combPatternLabel.setIcon(ResourceService.getDefault().getIconFor("combPattern.png"));
        }
        return combPatternLabel;
    }

    public ImpactCheckBox getDirectionField() {
        if (axisDirectionField == null) {
            // The checkbox text comes from the scanner INVERTED key, the same key used by the
            // first-axis panel.
            axisDirectionField = UiFactory.createCheckBox(
                    new LocalizedString(ResourceService.getDefault().getBundle(), Equipment.Scanner.Interior.INVERTED));
        }
        return axisDirectionField;
    }
}
