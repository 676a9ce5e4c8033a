/*
 * Builds one row for a numeric parameter: a parameter label, a number field for doubles and a unit
 * label that takes the units passed in. The constructor creates the three parts and then calls
 * layoutGroup() to arrange them.
 */
package fr.pelnenia.impact.swing.group;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.pelnenia.impact.core.swing.group.AGroupComponent;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Label, number field and unit label of one numeric parameter (the unit label may show any of the
 * given units).
 */
public class LabelDoubleFieldUnit extends AGroupComponent<ImpactLabel, NumberImpactTextField<Double>, ImpactUnitLabel> {

	private final ImpactLabel lbl;
	private final NumberImpactTextField<Double> ftf;
	private final ImpactUnitLabel lblUnit;

	public LabelDoubleFieldUnit(ILocalizedString label, EnumUnit... units) {
		lbl = UiLabelFactory.createLabelParametre(label);
		ftf = UiFactory.createDoubleTextField();
		// All the given units go to the unit label; if no unit is passed, the array is empty.
		lblUnit = new ImpactUnitLabel(units);
		layoutGroup();
	}

	public LabelDoubleFieldUnit(IResourceBundleKey label, EnumUnit... units) {
		// Looks up the key in the bundle of the default resource service, then uses the main
		// constructor.
		this(new LocalizedString(ResourceService.getDefault().getBundle(), label), units);
	}

	@Override
	public ImpactLabel getLeftComponent() {
		return lbl;
	}

	@Override
	public NumberImpactTextField<Double> getCenterComponent() {
		return ftf;
	}

	@Override
	public ImpactUnitLabel getRightComponent() {
		return lblUnit;
	}

	/**
	 * Returns the same unit label as getRightComponent().
	 */
	public ImpactUnitLabel getLblUnit() {
		return lblUnit;
	}
}
