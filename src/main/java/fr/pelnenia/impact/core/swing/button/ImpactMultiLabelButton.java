package fr.pelnenia.impact.core.swing.button;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import fr.m2m.resources.ILocalizedString;

/**
 * Button showing the text of its current value (the screen's presenter sets the value). Bean
 * property "value".
 */
public class ImpactMultiLabelButton<E> extends JShapedButton {

	private final Map<E, ILocalizedString> labels = new LinkedHashMap<>();
	private E value;

	public void addValue(E key, ILocalizedString label) {
		labels.put(key, label);
		if (value == null) {
			setValue(key);
		} else if (Objects.equals(key, value)) {
			updateI18n();
		}
	}

	public E getValue() {
		return value;
	}

	public void setValue(E value) {
		E old = this.value;
		this.value = value;
		updateI18n();
		firePropertyChange("value", old, value);
	}

	public void updateI18n() {
		ILocalizedString ls = labels.get(value);
		setText(ls == null ? "" : ls.getValue());
	}
}
