/*
 * Abstract settings panel for the first axis of an advanced trajectory. It holds an encoded preset
 * row (label, reset button, numeric field, unit label), an inverted-direction checkbox, an
 * auto-stop checkbox and a trigger-type row that chooses between the Axis and Continuous trigger
 * types. initIHM assembles these into a matrix panel placed in the center of this panel's
 * BorderLayout. Each component is built lazily by its getter and kept in a field, so subclasses
 * and callers get the same instance before or after initIHM and can read values or attach
 * listeners through the getters.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.SelectItemButton;
import fr.pelnenia.impact.core.swing.checkbox.ImpactCheckBox;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class UiAdvancedTrajectoryFirstAxisBase extends APanelEx {

    /**
     * Icon resource name passed to the button factory for the preset reset button.
     */
    public static final String PRESET_RESET_ICON = "preset.png";
    /**
     * Preferred size of the preset field, 70 wide by 40 high.
     */
    public static final Dimension DEFAULT_PRESET_FIELD_SIZE = new Dimension(70, 40);
    
    /** ResourceBundle courant */
    private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    //------------------------------------------------------------------------------
    //                                Composants
    //------------------------------------------------------------------------------
    private ImpactMatrixPanel       encodedPresetPanel;
    private ImpactMatrixPanel       triggerTypePanel;
    private ImpactLabel             encodedPresetLabel;
    private JShapedButton           encodedPresetResetButton;

    // encoded preset value
    private NumberImpactTextField<Double> encodedPresetField;
    private ImpactUnitLabel         encodedPresetUnitLabel;

    private ImpactCheckBox          axisDirectionField;
        
    // motion auto stop
    private ImpactCheckBox          autoStopCheckBox;
    
    private ImpactLabel                                     triggerTypeLabel;
    private BoolChoiceSelector<MotionTriggerNode.TriggerType>  triggerTypeSelector;

    @Override
    public void initIHM() {
        initComponents();
    }

    private void initComponents() {
        // create base matrix panel
        ImpactMatrixPanel mainPanel = new ImpactMatrixPanel();
        mainPanel.setLayout(new GridBagLayout());
        
        // The four blocks stack in rows 0 to 3 of one column. Each is stretched horizontally with
        // weight 1.0 and given no vertical weight, so extra height is not shared among them.
        mainPanel.addComponent(getEncodedPresetPanel(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        mainPanel.addComponent(getDirectionField(), 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        mainPanel.addComponent(getAutoStopChexBox(), 0, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        mainPanel.addComponent(getTriggerTypePanel(), 0, 3, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        
        // The matrix panel fills the center, the only region used, so it takes all of this panel's
        // space.
        this.setLayout(new BorderLayout(5, 5));
        add(mainPanel, BorderLayout.CENTER);
    } 

    /**
     * Get the autostop ImpactCheckBox
     */
    public ImpactCheckBox getAutoStopChexBox() {
        if (autoStopCheckBox == null) {
            // Fetches the bundle from ResourceService at creation time instead of using the static
            // resourceBundle field; the direction checkbox does the same.
            autoStopCheckBox = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.CHKBX_AUTO_STOP));
        }
        return autoStopCheckBox;
    }  
    
    public ImpactLabel getTriggerTypeLabel() {
        if (triggerTypeLabel == null) {
            triggerTypeLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_TRIGGER));
            triggerTypeLabel.setHorizontalAlignment(SwingConstants.LEFT);
        }
        return triggerTypeLabel;
    }

    /**
     * Get the bool selector
     */
    public BoolChoiceSelector<MotionTriggerNode.TriggerType> getTriggerTypeSelector() {
        if (triggerTypeSelector == null) {
            // Axis is paired with the scanner label and Continuous with the continuous label;
            // these two types are the getButtons keys used by the two accessors below.
            triggerTypeSelector = new BoolChoiceSelector<>(MotionTriggerNode.TriggerType.Axis, new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.TGLBTN_SCANNER),
                    MotionTriggerNode.TriggerType.Continuous, new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.TGLBTN_CONTINUOUS));
        }
        return triggerTypeSelector;
    }
    public SelectItemButton getTriggerTypeSelectorBtnAxis() {
        // The selector's buttons must be SelectItemButton instances, because the cast throws
        // ClassCastException otherwise.
        return (SelectItemButton) getTriggerTypeSelector().getButtons().get(MotionTriggerNode.TriggerType.Axis);
    }
    public SelectItemButton getTriggerTypeSelectorBtnContinuous() {
        return (SelectItemButton) getTriggerTypeSelector().getButtons().get(MotionTriggerNode.TriggerType.Continuous);
    }
    
    public JPanel getTriggerTypePanel() {
        if (triggerTypePanel == null) {
            triggerTypePanel = new ImpactMatrixPanel();
            triggerTypePanel.setLayout(new GridBagLayout());
            
            // The label sits on the left with an 8-pixel left inset, and the selector is anchored
            // east without fill, so it keeps its natural size.
            triggerTypePanel.addComponent(getTriggerTypeLabel(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 2, 0), 0.25, 0.3);
            triggerTypePanel.addComponent(getTriggerTypeSelector(), 1, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 2, 0), 0.25, 0.3);
        }
        return triggerTypePanel;
    }
    
    public ImpactCheckBox getDirectionField() {
        if (axisDirectionField == null) {
            axisDirectionField = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Scanner.Interior.INVERTED));
        }
        return axisDirectionField;
    }
        
    public JPanel getEncodedPresetPanel() {
        if (encodedPresetPanel == null) {
            encodedPresetPanel = new ImpactMatrixPanel();
            encodedPresetPanel.setLayout(new GridBagLayout());
            
            // Four cells across one row (label, reset button, value field and unit label), each
            // with horizontal weight 0.25, so spare width is split evenly among them.
            encodedPresetPanel.addComponent(getEncodedPresetLabel(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 2, 0), 0.25, 0.3);
            // The reset button is anchored east without fill, so it sits at its natural size
            // against the value field's cell.
            encodedPresetPanel.addComponent(getEncodedPresetResetButton(), 1, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 2, 0), 0.25, 0.3);
            encodedPresetPanel.addComponent(getEncodedPresetField(), 2, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 0.25, 0.3);
            encodedPresetPanel.addComponent(getEncodedPresetUnitLabel(), 3, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, 0.25, 0.3);
        }
        return encodedPresetPanel;
    }

    public ImpactLabel getEncodedPresetLabel() {
        if (encodedPresetLabel == null) {
            encodedPresetLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.UiAdvancedTrajectoryPopup.LBL_PRESET_POSITION));
            encodedPresetLabel.setHorizontalAlignment(SwingConstants.LEFT);
        }
        return encodedPresetLabel;
    }


    public JShapedButton getEncodedPresetResetButton() {
        if (encodedPresetResetButton == null) {
            encodedPresetResetButton = UiButtonFactory.createImpactPushButton(PRESET_RESET_ICON);
        }
        return encodedPresetResetButton;
    }
    
    public NumberImpactTextField<Double> getEncodedPresetField() {
        if (encodedPresetField == null) {
            encodedPresetField = UiFactory.createDoubleTextFieldWithBorder(UiAreaFirstAxisBase.createTextFieldBorder(UiColorFactory.General.View.Scale.SCANNING));
            encodedPresetField.setHorizontalAlignment(SwingConstants.CENTER);
            // The preferred size requests 70 by 40; the HORIZONTAL fill used in the preset row can
            // still stretch the field wider.
            encodedPresetField.setPreferredSize(DEFAULT_PRESET_FIELD_SIZE);
        }
        return encodedPresetField;
    }

    public ImpactUnitLabel getEncodedPresetUnitLabel() {
        if (encodedPresetUnitLabel == null) {
            // Built with millimeter, inch and degree units, so the preset value can be labelled as
            // a length or an angle.
            encodedPresetUnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH, EnumUnit.DEGREE);
        }
        return encodedPresetUnitLabel;
    }
}
