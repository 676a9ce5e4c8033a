package fr.pelnenia.impact.swing.panel.tabbedCardPanel;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.JShapedToggleButton;
import fr.pelnenia.impact.swing.panel.CardPanel;

/**
 * Tabs numbered in the order they are added (0, 1...): a panel of toggle buttons and a card
 * panel, which the screen places where it wants (getPanelBouton, getPanelCard).
 */
public class SimpleTabbedCardPanel {

	private final JPanel panelBouton;
	private final CardPanel<Integer> panelCard = new CardPanel<>();
	private final ImpactButtonGroup group = new ImpactButtonGroup();
	private final List<JShapedToggleButton> buttons = new ArrayList<>();
	private final boolean buttonsVisibleWhenSingle;

	/**
	 * columns, rows: grid of the buttons; gap: space between them; opaque: opaque cards;
	 * buttonsVisibleWhenSingle: the button is shown even when there is a single tab.
	 */
	public SimpleTabbedCardPanel(int columns, int rows, int gap, boolean opaque, boolean buttonsVisibleWhenSingle) {
		panelBouton = new JPanel(new GridLayout(rows, columns, gap, gap));
		panelBouton.setOpaque(false);
		panelCard.setOpaque(opaque);
		this.buttonsVisibleWhenSingle = buttonsVisibleWhenSingle;
		group.addPropertyChangeListener("selectedItem", e -> {
			if (e.getNewValue() != null) panelCard.setSelectedItem((Integer) e.getNewValue());
		});
	}

	/** Adds a tab; returns its index. */
	public int addTab(JComponent card, ILocalizedString title) {
		int index = buttons.size();
		JShapedToggleButton b = new JShapedToggleButton(title == null ? "" : title.getValue());
		buttons.add(b);
		group.addButtonForKey(index, b);
		panelBouton.add(b);
		panelCard.add(card, (Object) index);
		if (index == 0) group.setSelectedItem(0);
		updateButtonsVisibility();
		return index;
	}

	public void removeAllTabs() {
		buttons.clear();
		panelBouton.removeAll();
		panelCard.removeAll();
		panelBouton.revalidate();
		panelCard.revalidate();
	}

	private void updateButtonsVisibility() {
		panelBouton.setVisible(buttonsVisibleWhenSingle || buttons.size() > 1);
		panelBouton.revalidate();
	}

	public JShapedToggleButton getButtonForKey(int index) {
		return index >= 0 && index < buttons.size() ? buttons.get(index) : null;
	}

	public int getTabCount() {
		return buttons.size();
	}

	public Integer getSelectedItem() {
		return (Integer) group.getSelectedItem();
	}

	public void setSelectedItem(int index) {
		group.setSelectedItem(index);
	}

	public void setSelectedItem(Integer index) {
		if (index != null) setSelectedItem(index.intValue());
	}

	public JComponent getPanelCard() {
		return panelCard;
	}

	public JComponent getPanelBouton() {
		return panelBouton;
	}
}
