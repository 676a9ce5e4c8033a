package fr.pelnenia.impact.swing.button;

import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.pelnenia.impact.resources.FontManager;

/**
 * Button showing the label of its current enum value (bean property "value"). What a click does
 * is given by createActionListener (by default: the next registered value).
 */
public class ImpactComboboxMultiLabel<T extends Enum<T>> extends JShapedButton {

	private final Map<T, ILocalizedString> labels = new LinkedHashMap<>();
	private T value;

	public ImpactComboboxMultiLabel(Class<T> enumClass, FontType fontType) {
		setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(fontType));
		addActionListener(createActionListener(this));
	}

	/** Listener of the clicks on the given selector. */
	public <E extends Enum<E>> ActionListener createActionListener(final ImpactComboboxMultiLabel<E> comboSelector) {
		return e -> comboSelector.selectNext();
	}

	void selectNext() {
		if (labels.isEmpty()) return;
		java.util.List<T> keys = new java.util.ArrayList<>(labels.keySet());
		setValue(keys.get((keys.indexOf(value) + 1) % keys.size()));
	}

	public void addValue(T key, ILocalizedString label) {
		labels.put(key, label);
		if (key == value) updateI18n();
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		T old = this.value;
		this.value = value;
		updateI18n();
		firePropertyChange("value", old, value);
	}

	public void updateI18n() {
		ILocalizedString ls = labels.get(value);
		setText(ls == null ? (value == null ? "" : value.name()) : ls.getValue());
	}
}
