package fr.pelnenia.impact.core.swing.label;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;

/**
 * Label showing one of several texts (and colours) according to its value: addValue(key, text
 * [, colour]) registers them, the "value" bean property (bound to a node) selects the one shown.
 */
public class ImpactLabelMulti<E> extends ImpactLabel {

	private final Map<E, ILocalizedString> texts = new HashMap<>();
	private final Map<E, Color> colors = new HashMap<>();
	private E value;
	private final Color defaultForeground;

	public ImpactLabelMulti() {
		this(FontType.FONT_PARAMETRE);
	}

	public ImpactLabelMulti(FontType fontType) {
		super(null, fontType);
		defaultForeground = getForeground();
	}

	public void addValue(E key, ILocalizedString text) {
		addValue(key, text, null);
	}

	public void addValue(E key, ILocalizedString text, Color color) {
		texts.put(key, text);
		if (color != null) {
			colors.put(key, color);
		}
		if (java.util.Objects.equals(key, value)) {
			setValue(value);
		}
	}

	public E getValue() {
		return value;
	}

	public void setValue(E value) {
		E old = this.value;
		this.value = value;
		ILocalizedString text = texts.get(value);
		setLocalizedString(text);
		if (text == null) {
			setText(value == null ? "" : String.valueOf(value));
		}
		Color c = colors.get(value);
		setForeground(c != null ? c : defaultForeground);
		firePropertyChange("value", old, value);
	}
}
