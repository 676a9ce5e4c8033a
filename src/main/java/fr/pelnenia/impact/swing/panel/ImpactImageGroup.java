/*
 * Keeps one selected value across a set of image panels, both ways: an image turning selected
 * makes its value the group's selection, and setSelectedItem pushes the selection out to every
 * image before firing the bean change. The value can be set before any image exists for it.
 */
package fr.pelnenia.impact.swing.panel;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import fr.pelnenia.impact.core.swing.panel.ImpactImageSelectionPanel;

/**
 * Group of selectable images, one per value: selecting an image selects its value and deselects
 * the others; setSelectedItem(value) selects the image of the value. Bean property "selectedItem".
 */
public class ImpactImageGroup<K> {

	/**
	 * Keyed by value in insertion order; adding a second image for the same value replaces the
	 * first in the map.
	 */
	private final Map<K, ImpactImageSelectionPanel> images = new LinkedHashMap<>();
	private final java.beans.PropertyChangeSupport pcs = new java.beans.PropertyChangeSupport(this);
	private K selectedItem;

	public ImpactImageGroup() {
		this(null);
	}

	public ImpactImageGroup(K initial) {
		this.selectedItem = initial;
	}

	public void addImageForValue(ImpactImageSelectionPanel image, K value) {
		images.put(value, image);
		image.setSelected(Objects.equals(value, selectedItem));
		// Only a change to selected is acted on; an image being deselected does not clear the
		// group's value.
		image.addPropertyChangeListener("selected", e -> {
			if (Boolean.TRUE.equals(e.getNewValue())) {
				setSelectedItem(value);
			}
		});
	}

	public K getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(K value) {
		K old = selectedItem;
		selectedItem = value;
		for (Map.Entry<K, ImpactImageSelectionPanel> e : images.entrySet()) {
			boolean sel = Objects.equals(e.getKey(), value);
			if (e.getValue().isSelected() != sel) e.getValue().setSelected(sel);
		}
		// PropertyChangeSupport fires nothing when old and new values are equal and non-null, so
		// selecting the current value again notifies no one.
		pcs.firePropertyChange("selectedItem", old, value);
	}

	public void addPropertyChangeListener(java.beans.PropertyChangeListener l) {
		pcs.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(java.beans.PropertyChangeListener l) {
		pcs.removePropertyChangeListener(l);
	}

	public void addPropertyChangeListener(String name, java.beans.PropertyChangeListener l) {
		pcs.addPropertyChangeListener(name, l);
	}

	public void removePropertyChangeListener(String name, java.beans.PropertyChangeListener l) {
		pcs.removePropertyChangeListener(name, l);
	}
}
