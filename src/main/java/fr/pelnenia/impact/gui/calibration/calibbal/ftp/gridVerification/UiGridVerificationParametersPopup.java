/*
 * Builds the input popup for grid-verification parameters: an auto/manual selector, an increment
 * amount with a distance unit, an increment count, an increment direction and an amplitude
 * tolerance in decibels. Each placed component comes from a lazy public getter that creates it on
 * the first call and then returns the same instance. Callers can therefore read or preset values
 * whether or not initIHM has placed the components yet. initIHM fixes the width and builds a
 * matrix panel with one row per setting, which goes into the centre of the inherited content
 * panel.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValidEx;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.swing.panel.OneChoiceSelector;
import fr.pelnenia.impact.uimodel.EnumAutoManualMode;
import fr.pelnenia.impact.uimodel.EnumIncrementDirection;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class UiGridVerificationParametersPopup extends EmptyImpactPopupCancelValidEx 
{
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	
	private ImpactMatrixPanel panel;
	
	private OneChoiceSelector<EnumAutoManualMode> autoManualBtn;
	
	private ImpactLabel lblTfmAreaOffset;
	private NumberImpactTextField<Double> ftfAreaOffset;
	private ImpactLabel lblAreaOffsetUnit;
	
	private ImpactLabel lblIncrementDirection;
	private ImpactComboBox<EnumIncrementDirection> cbbIncrementDirection;
	
	private ImpactLabel lblNbIncrement;
	private NumberImpactTextField<Integer> ftfNbIncrement;
	
	private ImpactLabel lblAmplitudeTolerance;
	private NumberImpactTextField<Double> ftfAmplitudeTolerance;
	private ImpactLabel lblAmplitudeToleranceUnit;
	
	private JLabel lblThreshold;
	private NumberImpactTextField<Double> ftfThreshold;
	private ImpactLabelMulti<EnumUnit> lblUnitThreshold;
	

	public UiGridVerificationParametersPopup()
	{
		// The title comes from the localized bundle. The width used on screen is fixed later, in
		// initIHM.
		super(new LocalizedString(ResourceService.getDefault().getBundle(),LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_PARAMETERS_POPUP),480);
	}
	
	@Override
    public void initIHM()
	{
        super.initIHM();
        // The width is fixed at 450 after the base popup has initialised and before initComponents
        // adds the grid.
        setFixedWidth(450);
        initComponents();
       
    }
	
	private void initComponents()
    {	
    	// Seven column widths and six row heights. Columns 0 and 6 get width 0 and receive no
    	// component, while content uses columns 1 to 5. Rows 0 to 4 are filled, leaving one spare
    	// entry in rows.
    	int[] cols = {0, 50, 50, 50, 70, 50, 0};
    	int[] rows = {0, 0, 0, 0, 0, 0};
    	
    	panel = new ImpactMatrixPanel();
    	
    	panel.setDefaultInsets(new Insets(5, 5, 5, 5));
    	panel.setLayout(true, cols, rows);
    	// curRow is bumped before each setting so the rows stay in step. Inserting a setting means
    	// adding a block here, and adding a rows entry once the spare one is used.
    	int curRow = 0;
    	
    	// The selector spans columns 2 to 4 and is centred over the fields.
    	panel.addComponent(getAutoManualBtn(), 2, curRow, 3, 1, GridBagConstraints.CENTER);
    	++curRow;
    	// Each label spans columns 1 to 3 and is right-aligned against its field in column 4, with
    	// any unit label in column 5.
    	panel.addComponent(getLblTfmAreaOffset(), 1, curRow, 3, 1, GridBagConstraints.EAST);
    	panel.addComponent(getFtfAreaOffset(), 4, curRow);
    	panel.addComponent(getLblAreaOffsetUnit(), 5, curRow);
    	
    	++curRow;
    	panel.addComponent(getLblNbIncrement(), 1, curRow, 3, 1, GridBagConstraints.EAST);
    	panel.addComponent(getFtfNbIncrement(), 4, curRow);
    	
    	++curRow;
    	panel.addComponent(getLblIncrementDirection(), 1, curRow, 3, 1, GridBagConstraints.EAST);
    	// The direction combo spans columns 4 and 5 because this row has no unit label.
    	panel.addComponent(getCbbIncrementDirection(), 4, curRow, 2, 1, GridBagConstraints.EAST);
    	
    	++curRow;
    	panel.addComponent(getLblAmplitudeTolerance(), 1, curRow, 3, 1, GridBagConstraints.EAST);
    	panel.addComponent(getFtfAmplitudeTolerance(), 4, curRow);
    	panel.addComponent(getLblAmplitudeToleranceUnit(), 5, curRow);
    	
    	getContentPanel().add(panel, BorderLayout.CENTER);
    	
    }
    
    /**
     * Adds AUTO before MANUAL, each with its localized label from the shared bundle.
     */
    public OneChoiceSelector<EnumAutoManualMode> getAutoManualBtn() 
	{
		if(autoManualBtn==null)
		{
			autoManualBtn = new OneChoiceSelector<>(true, true);
			autoManualBtn.addButtonForKey(EnumAutoManualMode.AUTO,
					new LocalizedString(resourceBundle, LocalizedResources.General.LBL_AUTO));
			autoManualBtn.addButtonForKey(EnumAutoManualMode.MANUAL,
					new LocalizedString(resourceBundle, LocalizedResources.General.LBL_MANUAL));
		}
		return autoManualBtn;
	}
    


	public ImpactLabel getLblNbIncrement() {
		if (lblNbIncrement == null) {
			lblNbIncrement = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_NB_INCREMENT));
			lblNbIncrement.setHorizontalAlignment(SwingConstants.TRAILING);
		}

		return lblNbIncrement;
	}
	
	/**
	 * Integer field for the number of increments, made by the shared factory.
	 */
	public NumberImpactTextField<Integer> getFtfNbIncrement() {
		if (ftfNbIncrement == null) {
			ftfNbIncrement = UiFactory.createIntegerTextField();
		}
		return ftfNbIncrement;
	}
	
	public ImpactLabel getLblAmplitudeTolerance() {
		if (lblAmplitudeTolerance== null) {
			lblAmplitudeTolerance = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_AMPLITUDE_TOLERANCE));
			lblAmplitudeTolerance.setHorizontalAlignment(SwingConstants.TRAILING);
		}

		return lblAmplitudeTolerance;
	}
	
	public NumberImpactTextField<Double> getFtfAmplitudeTolerance() {
		if (ftfAmplitudeTolerance == null) {
			ftfAmplitudeTolerance = UiFactory.createDoubleTextField();
		}
		return ftfAmplitudeTolerance;
	}
	
	public ImpactLabel getLblAmplitudeToleranceUnit() {
		if (lblAmplitudeToleranceUnit == null) {
			// The unit is fixed to decibels, while the area offset row uses a distance unit label.
			lblAmplitudeToleranceUnit = new ImpactUnitLabel(EnumUnit.DECIBEL);
		}
		return lblAmplitudeToleranceUnit;
	}


    /**
     * Labels ftfAreaOffset in row 1 with the increment-amount text. It is trailing-aligned like
     * the other labels so it sits against its field.
     */
    public ImpactLabel getLblTfmAreaOffset() {
        if (lblTfmAreaOffset == null) {
        	lblTfmAreaOffset = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_INCREMENT_AMOUNT));
            lblTfmAreaOffset.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblTfmAreaOffset;
    }

    public NumberImpactTextField<Double> getFtfAreaOffset() {
        if (ftfAreaOffset == null) {
        	// Passes the pattern 0.### to the factory, while the tolerance field uses the
        	// factory's default.
        	ftfAreaOffset = UiFactory.createDoubleTextField("0.###");
        }
        return ftfAreaOffset;
    }

    public ImpactLabel getLblAreaOffsetUnit() {
        if (lblAreaOffsetUnit == null) {
        	lblAreaOffsetUnit = new ImpactDistanceUnitLabel();
        }
        return lblAreaOffsetUnit;
    }
    
    public ImpactLabel getLblIncrementDirection() {
        if (lblIncrementDirection == null) {
        	lblIncrementDirection = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle,LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.GridVerification.LBL_INCREMENT_DIRECTION));
            lblIncrementDirection.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblIncrementDirection;
    }

    public ImpactComboBox<EnumIncrementDirection> getCbbIncrementDirection() {
        if (cbbIncrementDirection == null) {
        	cbbIncrementDirection = UiFactory.createComboBox();
        	// The model lists every EnumIncrementDirection constant in declaration order.
        	// DefaultComboBoxModel selects the first one, so the combo starts with a selection
        	// whenever the enum has constants.
        	cbbIncrementDirection.setModel(new DefaultComboBoxModel<>(EnumIncrementDirection.values()));
        }
        return cbbIncrementDirection;
    }

}
