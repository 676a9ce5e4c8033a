package fr.pelnenia.impact.core.swing.label;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Unit label: shows the localized name of its unit, the "value" bean property (bound to a unit
 * node). The units given to the constructor are the ones it may show; the first is the initial one.
 */
public class ImpactUnitLabel extends ImpactLabel {

	private EnumUnit value;

	public ImpactUnitLabel(EnumUnit... units) {
		super(null, FontType.FONT_PARAMETRE);
		setForeground(UiColorFactory.LABEL_UNITE);
		if (units.length > 0) {
			setValue(units[0]);
		}
	}

	public EnumUnit getValue() {
		return value;
	}

	public void setValue(EnumUnit value) {
		EnumUnit old = this.value;
		this.value = value;
		if (value == null) {
			setLocalizedString(null);
			setText("");
		} else {
			setLocalizedString(UnitStringUtilities.createLocalizedUnit(value));
		}
		firePropertyChange("value", old, value);
	}
}
