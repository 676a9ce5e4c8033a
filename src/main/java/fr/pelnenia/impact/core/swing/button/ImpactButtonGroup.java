package fr.pelnenia.impact.core.swing.button;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Button group whose buttons stand for keys: selecting a button selects its key, and
 * setSelectedItem(key) selects the button of the key. Bean property "selectedItem" (bound to
 * nodes).
 */
public class ImpactButtonGroup extends ButtonGroup {

	private final Map<Object, AbstractButton> buttons = new LinkedHashMap<>();
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	private Object selectedItem;
	private boolean enabled = true;

	public void addButtonForKey(Object key, AbstractButton button) {
		buttons.put(key, button);
		add(button);
		button.addItemListener(e -> {
			if (button.isSelected()) {
				updateSelectedItem(key);
			}
		});
		button.setEnabled(enabled && button.isEnabled());
		if (Objects.equals(key, selectedItem)) {
			button.setSelected(true);
		}
	}

	public AbstractButton getButtonForKey(Object key) {
		return buttons.get(key);
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	/** Selects the button of the key; a key without button clears the selection. */
	public void setSelectedItem(Object key) {
		AbstractButton b = buttons.get(key);
		if (b != null) {
			b.setSelected(true);
			// plain buttons (not toggles) are not unselected by the group itself
			for (AbstractButton other : buttons.values()) {
				if (other != b) {
					other.setSelected(false);
				}
			}
		} else {
			clearSelection();
		}
		updateSelectedItem(key);
	}

	private void updateSelectedItem(Object key) {
		Object old = selectedItem;
		selectedItem = key;
		pcs.firePropertyChange("selectedItem", old, key);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		for (AbstractButton b : buttons.values()) {
			b.setEnabled(enabled);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		pcs.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		pcs.removePropertyChangeListener(l);
	}

	public void addPropertyChangeListener(String name, PropertyChangeListener l) {
		pcs.addPropertyChangeListener(name, l);
	}

	public void removePropertyChangeListener(String name, PropertyChangeListener l) {
		pcs.removePropertyChangeListener(name, l);
	}
}
