/*
 * Builds, on demand, the Swing widgets for the second scan axis. These are a title row holding the
 * axis name and two parallel groups of widgets, one for the encoded zone and one for the
 * incremental zone, each with start, end and step fields, a distance label and a unit selector.
 * Each getter creates its widget on first call and returns the same instance afterwards, so the
 * class lays out nothing itself; callers fetch the widgets and place them. The two visibility
 * setters show or hide a whole group at once, creating any widget not yet built. Every number
 * field gets the same centred alignment and an INCREMENT-coloured border.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxLocalizator;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * La classe ne contient que des éléments IHM et de la logique d'IHM lié à la gestion des axes de scan.<br>
 */
@SuppressWarnings("serial")
public class UiAreaSecondAxisBase extends APanelEx  {
	/**
	 * Ressource pour les textes.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    
    /**
     * Lazily built widgets: each stays null until its getter runs once, and that getter is the
     * only place that assigns it.
     */
    private ImpactMatrixPanel titlePanel;
    private ImpactLabel axisNameLabel;
    /**
     * Encoded-zone inputs. The incremental-zone fields below mirror them one for one but are
     * distinct instances, so the two zones keep separate values.
     */
    private NumberImpactTextField<Double> encodedStartField;
    private NumberImpactTextField<Double> encodedEndField;
    private ImpactLabel encodedDistanceLabel;
    private NumberImpactTextField<Double> encodedStepField;
    private ImpactComboSelector<EnumUnit> encodedDistanceUnitSelector;
    private NumberImpactTextField<Double> incrementStartField;
    private NumberImpactTextField<Double> incrementEndField;
    private ImpactLabel incrementDistanceLabel;
    private NumberImpactTextField<Double> incrementStepField;
    private ImpactComboSelector<EnumUnit> incrementDistanceUnitSelector;

    /**
     * Left empty because nothing is built up front; every widget comes from its lazy getter when a
     * caller first asks for it.
     */
    @Override
    public void initIHM() {
    }
    
    public JPanel getTitlePanel() {
        if (titlePanel == null) {
            // Three columns with weights 0, 0 and 1: the first two keep their preferred width and
            // the third takes all extra width, so the label in column 0 stays pinned to the left.
            int[] cols = new int[] {0, 0, 0};
            double[] colWeights = new double[] {0.0, 0.0, 1.0};
            /*	Row :
             * 0 : titre de la carte
             */
            int[] rows = new int[] {0};
            double[] rowWeights = new double[] {0.0};
            // Built once; later calls return the same panel with the label already placed.
            titlePanel = new ImpactMatrixPanel(true, cols, rows, colWeights, rowWeights);
            // Zero insets so the title sits flush with the panel edges.
            titlePanel.setDefaultInsets(new Insets(0, 0, 0, 0));

            // Only cell (0, 0) is filled; columns 1 and 2 stay empty and only spread the space.
            titlePanel.addComponent(getAxisNameLabel(), 0, 0);
        }
        return titlePanel;
    }
    
    public ImpactLabel getAxisNameLabel() {
        if (axisNameLabel == null) {
            // Bold parameter label showing the localized index-axis name; the text is fixed here
            // and is not tied to any scan setting.
            axisNameLabel = UiLabelFactory.createLabelParametreBold(
            		new LocalizedString(resourceBundle, LocalizedResources.General.Axis.Long.INDEX_AXIS));
        }
        return axisNameLabel;
    }


    /*
     * Gestion de la zone encodée
     */
    
    /**
     * @param visible : rendre visible la zone d'encodage seule.
     */
    public void setEncodedPanelVisible(boolean visible) {
    	// Calling each getter builds any component not yet created, so hiding the zone before it
    	// was ever shown still creates its five widgets. The title panel and the incremental zone
    	// are left untouched.
    	Arrays.asList(new JComponent[] {getEncodedStartField(), getEncodedEndField(), getEncodedStepField(), 
    			getEncodedDistanceUnitSelector(), getEncodedDistanceLabel()}).forEach(c -> c.setVisible(visible));
    }    
    public boolean isEncodedPanelVisible() {
    	throw new UnsupportedOperationException();
    }
    
    public NumberImpactTextField<Double> getEncodedStartField() {
        if (encodedStartField == null) {
            // The border takes the INCREMENT scale colour even for the encoded zone, so fields in
            // both zones look alike.
            encodedStartField = UiFactory.createDoubleTextFieldWithBorder(UiAreaFirstAxisBase.createTextFieldBorder(UiColorFactory.General.View.Scale.INCREMENT));
            encodedStartField.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return encodedStartField;
    }
    public NumberImpactTextField<Double> getEncodedEndField() {
        if (encodedEndField == null) {
            encodedEndField = UiFactory.createDoubleTextFieldWithBorder(UiAreaFirstAxisBase.createTextFieldBorder(UiColorFactory.General.View.Scale.INCREMENT));
            encodedEndField.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return encodedEndField;
    }
    public ImpactLabel getEncodedDistanceLabel() {
    	if (encodedDistanceLabel == null) {
    		// Small italic caption. The encoded and incremental zones use the same resource key,
    		// so both show the same text.
    		encodedDistanceLabel = UiLabelFactory.createLabelParametreSmallItalic(
    				new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_DISTANCE));
    		encodedDistanceLabel.setHorizontalAlignment(SwingConstants.LEFT);
    	}
    	return encodedDistanceLabel;
    }
    public ImpactComboSelector<EnumUnit> getEncodedDistanceUnitSelector(){
        if (encodedDistanceUnitSelector == null) {
            // Each selector gets its own model instance below, so choosing a unit in one zone does
            // not change the other zone.
            encodedDistanceUnitSelector = UiButtonFactory.createUnitComboSelector();
            // Fixed two-entry list, millimetres first and then degrees; no other unit can be
            // picked.
            encodedDistanceUnitSelector.setListModel(new FixedComboBoxModel<EnumUnit>(
                    new EnumUnit[] { EnumUnit.MILIMETER , EnumUnit.DEGREE }));
            encodedDistanceUnitSelector.setLocalizator(new IComboBoxLocalizator<EnumUnit>() {
                @Override
                public ILocalizedString getTextFor(EnumUnit  enumUnit) {
                    // A null unit, meaning no selection, is shown as an empty localized string
                    // instead of going through a bundle lookup. Any other unit is looked up
                    // through the key that LangUtils derives from it.
                    if (enumUnit != null) {
                        return new LocalizedString(resourceBundle, LangUtils.getBundleKey(enumUnit));
                    } else {
                        return LocalizedStringEmpty.INSTANCE;
                    }
                };
            });
        }
        return encodedDistanceUnitSelector;
    }

    public NumberImpactTextField<Double> getEncodedStepField() {
        if (encodedStepField == null) {
            // The step field uses the same border and centred alignment as the start and end
            // fields, so the three read as one row.
            encodedStepField = UiFactory.createDoubleTextFieldWithBorder(
            		UiAreaFirstAxisBase.createTextFieldBorder(UiColorFactory.General.View.Scale.INCREMENT));
            encodedStepField.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return encodedStepField;
    }

    
    /*
     * Gestion de la zone incrementale
     */
    
    /**
     * @param visible : rendre visible la zone d'incrément seule.
     */
    public void setIncrementPanelVisible(boolean visible) {
    	// The same five-widget toggle as the encoded zone, applied to the incremental widgets
    	// only; it also builds any of them not yet created.
    	Arrays.asList(new JComponent[] {getIncrementStartField(), getIncrementEndField(), getIncrementStepField(), 
    			getIncrementDistanceUnitSelector(), getIncrementDistanceLabel()}).forEach(c -> c.setVisible(visible));
    }    
    public boolean isIncrementPanelVisible() {
    	throw new UnsupportedOperationException();
    }
    
    public NumberImpactTextField<Double> getIncrementStartField() {
        if (incrementStartField == null) {
            // Built the same way as the encoded start field; only the instance differs.
            incrementStartField = UiFactory.createDoubleTextFieldWithBorder(UiAreaFirstAxisBase.createTextFieldBorder(UiColorFactory.General.View.Scale.INCREMENT));
            incrementStartField.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return incrementStartField;
    }
    public NumberImpactTextField<Double> getIncrementEndField() {
        if (incrementEndField == null) {
            incrementEndField = UiFactory.createDoubleTextFieldWithBorder(UiAreaFirstAxisBase.createTextFieldBorder(UiColorFactory.General.View.Scale.INCREMENT));
            incrementEndField.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return incrementEndField;
    }
    public ImpactLabel getIncrementDistanceLabel() {
    	if (incrementDistanceLabel == null) {
    		// Same caption key as the encoded zone, so both distance labels read alike.
    		incrementDistanceLabel = UiLabelFactory.createLabelParametreSmallItalic(
    				new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_DISTANCE));
    		incrementDistanceLabel.setHorizontalAlignment(SwingConstants.LEFT);
    	}
    	return incrementDistanceLabel;
    }
    public ImpactComboSelector<EnumUnit> getIncrementDistanceUnitSelector(){
        if (incrementDistanceUnitSelector == null) {
            incrementDistanceUnitSelector = UiButtonFactory.createUnitComboSelector();
            // Its own fixed millimetre/degree model, separate from the encoded selector's.
            incrementDistanceUnitSelector.setListModel(new FixedComboBoxModel<EnumUnit>(
                    new EnumUnit[] { EnumUnit.MILIMETER , EnumUnit.DEGREE }));
            incrementDistanceUnitSelector.setLocalizator(new IComboBoxLocalizator<EnumUnit>() {
                @Override
                public ILocalizedString getTextFor(EnumUnit  enumUnit) {
                    if (enumUnit != null) {
                        return new LocalizedString(resourceBundle, LangUtils.getBundleKey(enumUnit));
                    } else {
                        return LocalizedStringEmpty.INSTANCE;
                    }
                };
            });
        }
        return incrementDistanceUnitSelector;
    }

    public NumberImpactTextField<Double> getIncrementStepField() {
        if (incrementStepField == null) {
            // Last lazy field; like the others, it is created on first request and then reused.
            incrementStepField = UiFactory.createDoubleTextFieldWithBorder(
            		UiAreaFirstAxisBase.createTextFieldBorder(UiColorFactory.General.View.Scale.INCREMENT));
            incrementStepField.setHorizontalAlignment(SwingConstants.CENTER);
        }
        return incrementStepField;
    }

}
