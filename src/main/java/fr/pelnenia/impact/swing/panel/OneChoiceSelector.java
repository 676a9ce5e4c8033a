package fr.pelnenia.impact.swing.panel;

import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.SelectItemButton;

/**
 * Row (or column) of joined toggle buttons, one per key, exactly one selected (its group gives
 * the selected key, bean property "selectedItem" of the group and of this panel).
 */
public class OneChoiceSelector<K> extends JPanel {

	private final ImpactButtonGroup group = new ImpactButtonGroup();
	private final boolean horizontal;

	public OneChoiceSelector() {
		this(true, true);
	}

	/** horizontal: buttons side by side (else one above the other); sameSize: equal button sizes. */
	public OneChoiceSelector(boolean horizontal, boolean sameSize) {
		super(sameSize ? new GridLayout(horizontal ? 1 : 0, horizontal ? 0 : 1, 2, 2) : null);
		if (!sameSize) setLayout(new javax.swing.BoxLayout(this, horizontal ? javax.swing.BoxLayout.X_AXIS : javax.swing.BoxLayout.Y_AXIS));
		this.horizontal = horizontal;
		setOpaque(false);
		group.addPropertyChangeListener("selectedItem", e -> firePropertyChange("selectedItem", e.getOldValue(), e.getNewValue()));
	}

	public SelectItemButton addButtonForKey(K key, ILocalizedString label) {
		return add(key, new SelectItemButton(label == null ? "" : label.getValue()));
	}

	public SelectItemButton addButtonForKey(K key, Icon icon) {
		SelectItemButton b = new SelectItemButton(null);
		b.setIcon(icon);
		return add(key, b);
	}

	/** Button showing the icon, and the selected icon while selected. */
	public SelectItemButton addButtonForKey(K key, Icon icon, Icon selectedIcon) {
		SelectItemButton b = addButtonForKey(key, icon);
		b.setSelectedIcon(selectedIcon);
		return b;
	}

	private SelectItemButton add(K key, SelectItemButton b) {
		group.addButtonForKey(key, b);
		add(b);
		revalidate();
		return b;
	}

	public ImpactButtonGroup getGroup() {
		return group;
	}

	@SuppressWarnings("unchecked")
	public K getSelectedItem() {
		return (K) group.getSelectedItem();
	}

	public void setSelectedItem(K key) {
		group.setSelectedItem(key);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		group.setEnabled(enabled);
	}
}
