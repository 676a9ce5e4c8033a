/*
 * Builds the electronic-scan focusing options view. The top block holds a with/without focal-depth
 * selector and a focal distance row made of a label, a numeric field and a distance unit. Below it
 * sits a status message that shows one of three focusing states. Each leaf component is created
 * once by its getter and cached in a field, so callers that read the selector and distance or set
 * the status get the instances on screen. The wrapper panels are built fresh by initComponents,
 * which runs straight from the Void constructor, or later through initIHM after the no-argument
 * constructor.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.CustomedBoolChoiceSelector;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UiElectronicScanFocusingOptions extends APanel {

    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    /**
     * Width in pixels that setFtfSize pins on the distance field; the height stays the field's own
     * preferred height.
     */
    private static final int TEXTFIELD_WIDTH = 80;
    /**
     * Width in pixels pinned on the parameter labels, so the focal-depth and distance labels share
     * one right-aligned column.
     */
    private static final int LABEL_WIDTH = 100;
    /**
     * Gap in pixels, used both for box struts and for the insets around the selector row.
     */
    private static final int INTERSPACE = 10;
    /**
     * Height handed to the with/without selector when it is created.
     */
    private static final int CBC_HEIGHT = 40;

    private CustomedBoolChoiceSelector focalisationSelector;
    private NumberImpactTextField<Double> ftfFocalisationDistance;
    private JLabel lblFocalisationDistanceUnit;
    private JLabel lblFocalisation;
    private JLabel lblFocalisationDistance;
    private JPanel pnlFocalisation;
    private ImpactLabelMulti<FocalisationStatus> lblOptionsMsg;
    private JPanel pnlMessage;

    /**
     * Assembles the components at once; the public constructor below leaves that to initIHM.
     */
    protected UiElectronicScanFocusingOptions(Void unUsed) {
        super(unUsed);
        initComponents();
    }

    public UiElectronicScanFocusingOptions() {
        super();
    }

    @Override
    public void initIHM() {
        initComponents();
    }

    private void initComponents() {

        // Two columns and two rows. Column 0 takes all extra width. Row 0 is at least 100 px high
        // and never grows. Row 1, with weight 1.0, takes every extra pixel of height.
        GridBagLayout gbl = new GridBagLayout();
        gbl.columnWidths = new int[] { 0, 1 };
        gbl.columnWeights = new double[] { 1.0, 0.0 };
        gbl.rowHeights = new int[] { 100, 1 };
        gbl.rowWeights = new double[] { 0.0, 1.0 };
        this.setLayout(gbl);

        {
            GridBagConstraints gbcPnlFocalisation = new GridBagConstraints();
            gbcPnlFocalisation.gridx = 0;
            gbcPnlFocalisation.gridy = 0;
            gbcPnlFocalisation.anchor = GridBagConstraints.NORTH;
            gbcPnlFocalisation.fill = GridBagConstraints.BOTH;
            this.add(getPnlFocalisation(), gbcPnlFocalisation);
            // The layout is set after the add, but the getter returns the cached instance, so the
            // BoxLayout targets the very panel just placed.
            getPnlFocalisation().setLayout(new BoxLayout(getPnlFocalisation(), BoxLayout.Y_AXIS));

            // Stacked top to bottom: selector row, a 10 px strut, distance row, then glue that
            // takes spare height so both rows stay at the top.
            getPnlFocalisation().add(getFocalisationSelectorPanel());
            getPnlFocalisation().add(Box.createVerticalStrut(INTERSPACE));
            getPnlFocalisation().add(getFocusingParameterPanel());
            getPnlFocalisation().add(Box.createVerticalGlue());
        }

        {
            GridBagConstraints gbcPnlMessage = new GridBagConstraints();
            // The 310 px top inset pushes the status message well below the option rows. Because
            // row 1 holds all the vertical weight, added height goes to this message cell.
            gbcPnlMessage.insets = new Insets(310, 0, 0, 0);
            gbcPnlMessage.gridx = 0;
            gbcPnlMessage.gridy = 1;
            gbcPnlMessage.anchor = GridBagConstraints.NORTH;
            gbcPnlMessage.fill = GridBagConstraints.BOTH;
            this.add(getPnlMessage(), gbcPnlMessage);
            getPnlMessage().add(getMessagePanel());
        }
    }


    //    -------------------------------------
    //    -------- Focalisation Panel  --------
    //    - Panel Selection
    //    -------------------------------------
    public CustomedBoolChoiceSelector getFocalisationSelector() {
        // Created once and reused, so every caller reaches the same selector that is shown on
        // screen.
        if (focalisationSelector == null) {
            focalisationSelector = new CustomedBoolChoiceSelector(CustomedBoolChoiceSelector.PredefinedMode.WITH_WITHOUT_MODE, CBC_HEIGHT);
        }
        return focalisationSelector;
    }

    private JLabel getLblFocalisation() {
        if (lblFocalisation == null) {
            lblFocalisation = UiLabelFactory.createLabelParametreBold(new LocalizedString(
                    ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.Options.LBL_FOCAL_DEPTH));
            setLabelSize(lblFocalisation);
        }
        return lblFocalisation;
    }

    /**
     * Builds a new row panel on each call. The label and selector are cached, and a Swing
     * component has only one parent, so a second call would move them into the new row. It must
     * run only once, from initComponents.
     */
    private JPanel getFocalisationSelectorPanel() {
        JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        panel.setLayout(new GridBagLayout());

        {
            GridBagConstraints gbc_lblDesorientation = new GridBagConstraints();
            gbc_lblDesorientation.insets = new Insets(INTERSPACE, INTERSPACE, INTERSPACE, INTERSPACE);
            gbc_lblDesorientation.gridx = 0;
            gbc_lblDesorientation.gridy = 0;
            gbc_lblDesorientation.anchor = GridBagConstraints.EAST;
            // The 0.16 and 0.84 weights split spare width: 100 extra pixels give about 16 to the
            // label cell and 84 to the selector cell. The EAST and WEST anchors press both against
            // their shared boundary.
            gbc_lblDesorientation.weightx = 0.16;
            panel.add(getLblFocalisation(), gbc_lblDesorientation);
            GridBagConstraints gbc_desorientationEnableSelector = new GridBagConstraints();
            gbc_desorientationEnableSelector.insets = new Insets(INTERSPACE, INTERSPACE, INTERSPACE, INTERSPACE);
            gbc_desorientationEnableSelector.gridx = 1;
            gbc_desorientationEnableSelector.gridy = 0;
            gbc_desorientationEnableSelector.anchor = GridBagConstraints.WEST;
            gbc_desorientationEnableSelector.weightx = 0.84;
            panel.add(getFocalisationSelector(), gbc_desorientationEnableSelector);
        }
        return panel;
    }


    //    --------------------------------------------
    //    -------- Focal Params Panel  
    //    - FocalisationDistance
    //    --------------------------------------------
    public JLabel getLblFocalisationDistance() {
        if (lblFocalisationDistance == null) {
            lblFocalisationDistance = UiLabelFactory.createLabelParametre(new LocalizedString(
                    ResourceService.getDefault().getBundle(),
                    LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.Options.LBL_DISTANCE));
            setLabelSize(lblFocalisationDistance);
        }
        return lblFocalisationDistance;
    }

    public NumberImpactTextField<Double> getFtfFocalisationDistance() {
        if (ftfFocalisationDistance == null) {
            ftfFocalisationDistance = UiFactory.createDoubleTextField();
            setFtfSize(ftfFocalisationDistance);
        }
        return ftfFocalisationDistance;
    }

    public JLabel getLblFocalisationDistanceUnit() {
        if (lblFocalisationDistanceUnit == null) {
            lblFocalisationDistanceUnit = new ImpactDistanceUnitLabel();
        }
        return lblFocalisationDistanceUnit;
    }

    private JPanel getFocalisationDistancePanel() {
        JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        // Horizontal row: label, 10 px, field, 10 px, unit. The pinned maximum sizes of the label
        // and field stop BoxLayout from stretching them across the row.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        {
            panel.add(getLblFocalisationDistance());
            panel.add(Box.createHorizontalStrut(INTERSPACE));
            panel.add(getFtfFocalisationDistance());
            panel.add(Box.createHorizontalStrut(INTERSPACE));
            panel.add(getLblFocalisationDistanceUnit());
        }
        return panel;
    }

    private JPanel getFocusingParameterPanel() {
        JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        // Because the row count is nonzero, GridLayout ignores the column count of 2 and makes one
        // column per child. The single distance panel therefore takes the full width, and the 20
        // px gaps only appear once a second child is added.
        panel.setLayout(new GridLayout(1, 2, 20, 20));
        panel.add(getFocalisationDistancePanel(), 0);
        return panel;
    }


    //    -------------------------------------
    //    -------- Focalisation Status --------
    //    -------------------------------------
    private JPanel getPnlFocalisation() {
        if (pnlFocalisation == null) {
            pnlFocalisation = UiPanelFactoryUtils.createNonOpaquePanel();
        }
        return pnlFocalisation;
    }

    public ImpactLabelMulti<FocalisationStatus> getLblOptionsMsg() {

        // Built once, with one entry per focusing state mapping it to its localized text and
        // colour: in progress uses the theme's to-do background colour, failure red, success dark
        // gray.
        if (lblOptionsMsg == null) {
            lblOptionsMsg = UiLabelFactory.createLabelMulti(FocalisationStatus.class);
            lblOptionsMsg.addValue(FocalisationStatus.INPROGRESS,
                    new LocalizedString(resourceBundle,
                            LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_FOCALISATION_IN_PROGRESS),
                    UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1);

            lblOptionsMsg.addValue(FocalisationStatus.FAIL,
                    new LocalizedString(resourceBundle,
                            LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_FOCALISATION_FAILED),
                    Color.RED);

            lblOptionsMsg.addValue(FocalisationStatus.VALID,
                    new LocalizedString(resourceBundle,
                            LocalizedResources.Specific.Settings.FocalLaws.Interior.LinearScan.LBL_FOCALISATION_SUCCESSFUL),
                    Color.DARK_GRAY);
        }
        return lblOptionsMsg;
    }

    private JPanel getMessagePanel() {
        // The inner box holds the status label. Wrapping it in a one-cell GridLayout makes it fill
        // the outer panel, which is what goes into pnlMessage. A new pair is built on each call,
        // so it must be called only once.
        JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(getLblOptionsMsg());
        JPanel outerPanel = UiPanelFactoryUtils.createNonOpaquePanel();
        outerPanel.setLayout(new GridLayout(1, 1, 20, 20));
        outerPanel.add(panel, 0);
        return outerPanel;
    }

    public JPanel getPnlMessage() {
        if (pnlMessage == null) {
            pnlMessage = UiPanelFactoryUtils.createNonOpaquePanel();
        }
        return pnlMessage;
    }

    //    ---------------------
    //    -- Label Utilities --
    //    ---------------------

    private void setFtfSize(ImpactTextField textField) {
        // Keeps the field's preferred height but pins minimum, maximum and preferred width to 80
        // px; a field preferring 120x24 becomes 80x24 in every layout.
        Dimension d = new Dimension(TEXTFIELD_WIDTH, textField.getPreferredSize().height);
        textField.setMinimumSize(d);
        textField.setMaximumSize(d);
        textField.setPreferredSize(d);
    }

    private void setLabelSize(JLabel label) {
        // Same pinning at 100 px for labels. Right alignment puts the text against the control
        // placed to its right.
        Dimension d = new Dimension(LABEL_WIDTH, label.getPreferredSize().height);
        label.setMinimumSize(d);
        label.setMaximumSize(d);
        label.setPreferredSize(d);
        label.setHorizontalAlignment(JLabel.RIGHT);
    }
}
