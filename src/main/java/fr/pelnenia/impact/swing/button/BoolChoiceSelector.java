/*
 * Shows two values as a pair of toggle buttons in a button group, which holds the selection;
 * getSelectedItem and setSelectedItem hand off to that group. Each button is stored by its value,
 * and so is the label it came from, so updateI18n can read the label again later. When a value
 * comes with no label, the label is built from the value itself: a resource bundle key becomes a
 * bundle lookup, and anything else becomes its string form. Any "selectedItem" change in the
 * group, including one caused by a click, is fired again from the panel.
 */
package fr.pelnenia.impact.swing.button;

import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;
import fr.m2m.resources.LocalizedStringConstant;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.SelectItemButton;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;

/**
 * Choice between two values shown as two joined toggle buttons; exactly one is selected. Bean
 * property "selectedItem" (the value of the selected button), bound to nodes.
 */
public class BoolChoiceSelector<T> extends JPanel implements I18nSupport {

	/**
	 * Both maps are keyed by value in insertion order, so first comes before second when iterated.
	 * If the two values are equal, the second put replaces the first entry, although both buttons
	 * are still added to the panel.
	 */
	private final Map<T, SelectItemButton> buttons = new LinkedHashMap<>();
	private final Map<T, ILocalizedString> labels = new LinkedHashMap<>();
	private final ImpactButtonGroup group = new ImpactButtonGroup();

	public BoolChoiceSelector(T first, T second) {
		this(first, labelOf(first), second, labelOf(second), false);
	}

	public BoolChoiceSelector(T first, ILocalizedString firstLabel, T second, ILocalizedString secondLabel) {
		this(first, firstLabel, second, secondLabel, false);
	}

	/** vertical: the buttons are one above the other. */
	public BoolChoiceSelector(T first, ILocalizedString firstLabel, T second, ILocalizedString secondLabel, boolean vertical) {
		// Vertical is 2 rows by 1 column with a 2-pixel vertical gap. Horizontal is 1 row by 2
		// columns with a 2-pixel horizontal gap.
		super(vertical ? new GridLayout(2, 1, 0, 2) : new GridLayout(1, 2, 2, 0));
		setOpaque(false);
		addChoice(first, firstLabel);
		addChoice(second, secondLabel);
		// Listeners on this panel only learn of changes through this relay. The panel's
		// firePropertyChange sends nothing when the old and new values are equal and not null.
		group.addPropertyChangeListener("selectedItem", e -> firePropertyChange("selectedItem", e.getOldValue(), e.getNewValue()));
	}

	/**
	 * For example, Boolean.TRUE, which is not a bundle key, gets the constant label "true".
	 */
	private static ILocalizedString labelOf(Object value) {
		if (value instanceof IResourceBundleKey) {
			return new LocalizedString(ResourceService.getDefault().getBundle(), (IResourceBundleKey) value);
		}
		return new LocalizedStringConstant(String.valueOf(value));
	}

	private void addChoice(T value, ILocalizedString label) {
		// A null label gives an empty text. The null is also stored in labels, so updateI18n keeps
		// the text empty.
		SelectItemButton b = new SelectItemButton(label == null ? "" : label.getValue());
		buttons.put(value, b);
		labels.put(value, label);
		group.addButtonForKey(value, b);
		add(b);
	}

	public Map<T, SelectItemButton> getButtons() {
		return buttons;
	}

	public ImpactButtonGroup getGroup() {
		return group;
	}

	@SuppressWarnings("unchecked")
	public T getSelectedItem() {
		return (T) group.getSelectedItem();
	}

	public void setSelectedItem(T value) {
		group.setSelectedItem(value);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The panel and the group are switched together, which reaches the buttons through the
		// group.
		super.setEnabled(enabled);
		group.setEnabled(enabled);
	}

	/**
	 * Each label is read again for its current value. Constant labels give the same text every
	 * time.
	 */
	public void updateI18n() {
		for (Map.Entry<T, SelectItemButton> e : buttons.entrySet()) {
			ILocalizedString ls = labels.get(e.getKey());
			e.getValue().setText(ls == null ? "" : ls.getValue());
		}
	}
}
