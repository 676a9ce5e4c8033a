package fr.pelnenia.impact.swing.panel;

import java.awt.GridLayout;

import javax.swing.JPanel;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.SelectItemButton;

/**
 * Numbered buttons "1" to "n" (e.g. one per salvo), exactly one selected; the keys of the group
 * are the indexes 0 to n - 1.
 */
public class DynamicSelectOneButton extends JPanel {

	private final ImpactButtonGroup group = new ImpactButtonGroup();
	private boolean disabled;

	public DynamicSelectOneButton(int count) {
		this(count, true, true);
	}

	/** horizontal: buttons side by side; selectFirst: the first button starts selected. */
	public DynamicSelectOneButton(int count, boolean horizontal, boolean selectFirst) {
		super(new GridLayout(horizontal ? 1 : count, horizontal ? count : 1, 2, 2));
		setOpaque(false);
		for (int i = 0; i < count; i++) {
			SelectItemButton b = new SelectItemButton(String.valueOf(i + 1));
			group.addButtonForKey(i, b);
			add(b);
		}
		if (selectFirst && count > 0) group.setSelectedItem(0);
	}

	public ImpactButtonGroup getGroup() {
		return group;
	}

	/** Disables (true) or enables every button. */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
		group.setEnabled(!disabled);
	}
}
