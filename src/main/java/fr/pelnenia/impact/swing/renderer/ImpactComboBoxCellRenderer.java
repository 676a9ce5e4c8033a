/*
 * Left-aligned combo box renderer whose item text comes from an overridable hook.
 */
package fr.pelnenia.impact.swing.renderer;

import javax.swing.SwingConstants;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Renderer whose text for an item is given by getTextForLabel (overridden by the screens).
 */
public class ImpactComboBoxCellRenderer<T> extends CellRenderer<T> {

	public ImpactComboBoxCellRenderer() {
		super(SwingConstants.LEFT);
	}

	protected ILocalizedString getTextForLabel(T value) {
		return new LocalizedStringConstant(value == null ? "" : String.valueOf(value));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String getText(Object value) {
		// A null item shows a single space before the hook is reached, so overrides never get null
		// from here.
		if (value == null) return " ";
		ILocalizedString ls = getTextForLabel((T) value);
		// If an override returns null, the item's String.valueOf text is shown instead.
		return ls == null ? String.valueOf(value) : ls.getValue();
	}
}
