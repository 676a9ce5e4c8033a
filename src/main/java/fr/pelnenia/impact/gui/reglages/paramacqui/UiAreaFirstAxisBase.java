/*
 * Builds and caches the scanning axis fields of the scan area: an encoded zone and a time zone.
 * initIHM adds nothing, so screens fetch the components through the getters and place them
 * themselves. Each number field is made by createField, which gives every field the same
 * scanning-colour border and centred text. The two visibility methods switch a zone's five
 * components at once and build any that were not built yet.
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

import java.awt.Color;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Fields of the scanning (first) axis of the scan area: the encoded zone (start, end, step and
 * distance unit) and the time zone (start, end, step in seconds and duration). The panel only
 * holds them; the screens lay them out. createTextFieldBorder gives the border of the fields of an
 * axis, in the colour of the axis.
 */
@SuppressWarnings("serial")
public class UiAreaFirstAxisBase extends APanelEx {
	/**
	 * Fetched once when the class loads and shared by every instance for the labels and the unit
	 * names.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * This and the fields below start as null and are set by their getters, so they must always be
	 * read through those getters.
	 */
	private ImpactMatrixPanel titlePanel;
	private ImpactLabel axisNameLabel;
	private NumberImpactTextField<Double> encodedStartField;
	private NumberImpactTextField<Double> encodedEndField;
	private ImpactLabel encodedDistanceLabel;
	private NumberImpactTextField<Double> encodedStepField;
	private ImpactComboSelector<EnumUnit> encodedDistanceUnitSelector;
	private NumberImpactTextField<Double> timeStartField;
	private NumberImpactTextField<Double> timeEndField;
	private NumberImpactTextField<Double> timeStepField;
	private ImpactLabel timeDurationLabel;
	private ImpactLabel timeDurationUnitLabel;

	/** Border of the value fields of an axis: a line in the colour of the axis, with a margin inside. */
	public static Border createTextFieldBorder(Color axisColor) {
		// The line is 2 pixels thick with rounded corners; adding the empty border, the text sits
		// 4 pixels from the top and bottom edges and 6 from the left and right.
		return new CompoundBorder(new LineBorder(axisColor, 2, true), new EmptyBorder(2, 4, 2, 4));
	}

	/**
	 * Left empty on purpose: the components are placed by the screens that use them, not by this
	 * panel.
	 */
	@Override
	public void initIHM() {
	}

	public JPanel getTitlePanel() {
		if (titlePanel == null) {
			titlePanel = new ImpactMatrixPanel(true, new int[] {0, 0, 0}, new int[] {0}, new double[] {0.0, 0.0, 1.0}, new double[] {0.0});
			titlePanel.setDefaultInsets(new Insets(0, 0, 0, 0));
			// The matrix has room for three columns, but only cell 0,0 is filled, with the axis
			// name.
			titlePanel.addComponent(getAxisNameLabel(), 0, 0);
		}
		return titlePanel;
	}

	public ImpactLabel getAxisNameLabel() {
		if (axisNameLabel == null) {
			axisNameLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(resourceBundle, LocalizedResources.General.Axis.Long.SCAN_AXIS));
		}
		return axisNameLabel;
	}

	/**
	 * Each call makes a new field, so each getter calls it only while its own field is still null.
	 */
	private static NumberImpactTextField<Double> createField() {
		NumberImpactTextField<Double> f = UiFactory.createDoubleTextFieldWithBorder(createTextFieldBorder(UiColorFactory.General.View.Scale.SCANNING));
		f.setHorizontalAlignment(SwingConstants.CENTER);
		return f;
	}

	/** Shows or hides the encoded zone. */
	public void setEncodedPanelVisible(boolean visible) {
		// Going through the getters means hiding a zone that was never shown still builds its five
		// components.
		Arrays.asList(new JComponent[] {getEncodedStartField(), getEncodedEndField(), getEncodedStepField(),
				getEncodedDistanceUnitSelector(), getEncodedDistanceLabel()}).forEach(c -> c.setVisible(visible));
	}

	/** Shows or hides the time zone. */
	public void setTimePanelVisible(boolean visible) {
		Arrays.asList(new JComponent[] {getTimeStartField(), getTimeEndField(), getTimeStepField(),
				getTimeDurationLabel(), getTimeDurationUnitLabel()}).forEach(c -> c.setVisible(visible));
	}

	public NumberImpactTextField<Double> getEncodedStartField() {
		if (encodedStartField == null) encodedStartField = createField();
		return encodedStartField;
	}

	public NumberImpactTextField<Double> getEncodedEndField() {
		if (encodedEndField == null) encodedEndField = createField();
		return encodedEndField;
	}

	public NumberImpactTextField<Double> getEncodedStepField() {
		if (encodedStepField == null) encodedStepField = createField();
		return encodedStepField;
	}

	public ImpactLabel getEncodedDistanceLabel() {
		if (encodedDistanceLabel == null) {
			encodedDistanceLabel = UiLabelFactory.createLabelParametreSmallItalic(
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_DISTANCE));
			encodedDistanceLabel.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return encodedDistanceLabel;
	}

	public ImpactComboSelector<EnumUnit> getEncodedDistanceUnitSelector() {
		if (encodedDistanceUnitSelector == null) {
			encodedDistanceUnitSelector = UiButtonFactory.createUnitComboSelector();
			// The list is fixed to two units, millimetre and degree, in that order.
			encodedDistanceUnitSelector.setListModel(new FixedComboBoxModel<EnumUnit>(new EnumUnit[] {EnumUnit.MILIMETER, EnumUnit.DEGREE}));
			encodedDistanceUnitSelector.setLocalizator(new IComboBoxLocalizator<EnumUnit>() {
				@Override
				public ILocalizedString getTextFor(EnumUnit enumUnit) {
					// A null unit, for instance when nothing is selected, shows an empty string
					// instead of looking up a bundle key.
					return enumUnit != null ? new LocalizedString(resourceBundle, LangUtils.getBundleKey(enumUnit)) : LocalizedStringEmpty.INSTANCE;
				}
			});
		}
		return encodedDistanceUnitSelector;
	}

	public NumberImpactTextField<Double> getTimeStartField() {
		if (timeStartField == null) timeStartField = createField();
		return timeStartField;
	}

	public NumberImpactTextField<Double> getTimeEndField() {
		if (timeEndField == null) timeEndField = createField();
		return timeEndField;
	}

	public NumberImpactTextField<Double> getTimeStepField() {
		if (timeStepField == null) timeStepField = createField();
		return timeStepField;
	}

	public ImpactLabel getTimeDurationLabel() {
		if (timeDurationLabel == null) {
			timeDurationLabel = UiLabelFactory.createLabelParametreSmallItalic(
					new LocalizedString(resourceBundle, LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_TIME));
			// Left aligned like the distance label, unlike the centred value fields.
			timeDurationLabel.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return timeDurationLabel;
	}

	/** Unit of the time fields (seconds). */
	public ImpactLabel getTimeDurationUnitLabel() {
		// The unit is a literal and is not translated.
		if (timeDurationUnitLabel == null) timeDurationUnitLabel = UiLabelFactory.createUnlocalizedLabelParametre("s");
		return timeDurationUnitLabel;
	}
}
