package fr.pelnenia.impact.swing.panel.tabbedCardPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JPanel;

import fr.m2m.resources.IResourceBundleKey;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.JShapedToggleButton;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;

/**
 * Tabbed panel whose tabs are keys (enum values): a bar of toggle buttons (labelled with the key's
 * text when the key is a bundle key) above a card panel; the button of a key shows its card.
 * Bean property "selectedItem" (the key of the card shown). Hidden tabs keep their card but lose
 * their button; the default tab is the one shown by selectDefaultTab().
 */
public class EnumTabbedCardPanel<K> extends JPanel implements ILazyPanel, I18nSupport {

	private final JPanel panelBouton = new JPanel(new GridLayout(1, 0, 2, 0));
	private final CardPanel<K> panelCard = new CardPanel<>();
	private final ImpactButtonGroup group = new ImpactButtonGroup();
	private final Map<K, JShapedToggleButton> buttons = new LinkedHashMap<>();
	private final Map<K, JComponent> cards = new LinkedHashMap<>();
	private K defaultTab;
	private boolean buttonOpaque = true;

	public EnumTabbedCardPanel() {
		this(true);
	}

	/** buttonOpaque: the tab buttons are painted opaque (see setButtonOpaque); the bar is above the cards. */
	public EnumTabbedCardPanel(boolean buttonOpaque) {
		super(new BorderLayout(0, 4));
		setOpaque(false);
		panelBouton.setOpaque(false);
		this.buttonOpaque = buttonOpaque;
		add(panelBouton, BorderLayout.NORTH);
		add(panelCard, BorderLayout.CENTER);
		group.addPropertyChangeListener("selectedItem", e -> show(e.getNewValue()));
	}

	@SuppressWarnings("unchecked")
	private void show(Object key) {
		K old = panelCard.getSelectedItem();
		panelCard.setSelectedItem((K) key);
		firePropertyChange("selectedItem", old, key);
	}

	private static String labelOf(Object key) {
		if (key instanceof IResourceBundleKey) return ResourceService.getDefault().getBundle().getString((IResourceBundleKey) key);
		return String.valueOf(key);
	}

	public void addTab(JComponent card, K key) {
		JShapedToggleButton b = new JShapedToggleButton(labelOf(key));
		if (!buttonOpaque) b.setOpaque(false);
		buttons.put(key, b);
		cards.put(key, card);
		group.addButtonForKey(key, b);
		panelBouton.add(b);
		panelCard.add(card, key);
		if (buttons.size() == 1 && group.getSelectedItem() == null) group.setSelectedItem(key);
		revalidate();
	}

	public void removeTab(K key) {
		JShapedToggleButton b = buttons.remove(key);
		JComponent card = cards.remove(key);
		if (b != null) panelBouton.remove(b);
		if (card != null) panelCard.remove(card);
		if (Objects.equals(getSelectedItem(), key) && !buttons.isEmpty()) setSelectedItem(buttons.keySet().iterator().next());
		if (buttons.isEmpty() && Objects.equals(group.getSelectedItem(), key)) group.setSelectedItem(null);
		revalidate();
		repaint();
	}

	public JShapedToggleButton getButtonForKey(K key) {
		return buttons.get(key);
	}

	public K getSelectedItem() {
		return panelCard.getSelectedItem();
	}

	public void setSelectedItem(K key) {
		group.setSelectedItem(key);
		show(key);
	}

	public void setTabVisible(K key, boolean visible) {
		JShapedToggleButton b = buttons.get(key);
		if (b != null) b.setVisible(visible);
	}

	public boolean isTabVisible(K key) {
		JShapedToggleButton b = buttons.get(key);
		return b != null && b.isVisible();
	}

	public void setDefaultTab(K key) {
		this.defaultTab = key;
		setSelectedItem(key);
	}

	/** Shows the default tab (the first one when none is set). */
	public void selectDefaultTab() {
		if (defaultTab != null) setSelectedItem(defaultTab);
		else if (!buttons.isEmpty()) setSelectedItem(buttons.keySet().iterator().next());
	}

	/** Builds the panels of the tabs that are built lazily. */
	@Override
	public void initIHM() {
		panelCard.initIHM();
	}

	public JComponent getPanelCard() {
		return panelCard;
	}

	public JComponent getPanelBouton() {
		return panelBouton;
	}

	public void setButtonOpaque(boolean opaque) {
		buttonOpaque = opaque;
		for (JShapedToggleButton b : buttons.values()) b.setOpaque(opaque);
		panelBouton.setOpaque(opaque);
	}

	public void updateI18n() {
		for (Map.Entry<K, JShapedToggleButton> e : buttons.entrySet()) e.getValue().setText(labelOf(e.getKey()));
	}
}
