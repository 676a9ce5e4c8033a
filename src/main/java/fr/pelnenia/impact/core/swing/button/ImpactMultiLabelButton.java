package fr.pelnenia.impact.core.swing.button;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import fr.m2m.resources.ILocalizedString;

/**
 * Button showing the text of its current value; each click moves to the next registered value
 * (in registration order, cycling). Bean property "value".
 */
public class ImpactMultiLabelButton<E> extends JShapedButton {

	private final Map<E, ILocalizedString> labels = new LinkedHashMap<>();
	private final boolean cycleOnClick;
	private E value;

	public ImpactMultiLabelButton(boolean cycleOnClick) {
		this.cycleOnClick = cycleOnClick;
		addActionListener(e -> {
			if (this.cycleOnClick && !labels.isEmpty()) {
				List<E> keys = new ArrayList<>(labels.keySet());
				setValue(keys.get((keys.indexOf(value) + 1) % keys.size()));
			}
		});
	}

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
