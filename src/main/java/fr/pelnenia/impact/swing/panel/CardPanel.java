package fr.pelnenia.impact.swing.panel;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * Panel showing one of its children at a time, each added with a key (add(component, key));
 * setSelectedItem(key) shows the child of the key. Bean property "selectedItem". The first child
 * added is shown until another key is selected.
 */
public class CardPanel<K> extends JPanel implements ILazyPanel {

	private final CardLayout cardLayout;
	private final Map<Object, String> names = new LinkedHashMap<>();
	private K selectedItem;

	public CardPanel() {
		this(0);
	}

	public CardPanel(int gap) {
		cardLayout = new CardLayout(gap, gap);
		setLayout(cardLayout);
		setOpaque(false);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void addImpl(Component comp, Object key, int index) {
		if (!(getLayout() instanceof CardLayout)) {
			super.addImpl(comp, key, index);
			return;
		}
		String name = "card" + names.size() + ":" + key;
		Object k = key;
		if (names.containsKey(k)) {
			name = names.get(k);
		} else {
			names.put(k, name);
		}
		super.addImpl(comp, name, index);
		if (selectedItem == null && names.size() == 1) {
			selectedItem = (K) k;
		}
	}

	public K getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(K key) {
		K old = selectedItem;
		String name = names.get(key);
		if (name != null) {
			cardLayout.show(this, name);
		}
		selectedItem = key;
		if (!Objects.equals(old, key)) {
			firePropertyChange("selectedItem", old, key);
		}
	}

	/**
	 * Builds the children that are built lazily: a screen panel through its init() (built once),
	 * another lazy panel through initIHM().
	 */
	@Override
	public void initIHM() {
		for (Component c : getComponents()) {
			if (c instanceof APanelBase) ((APanelBase) c).init();
			else if (c instanceof ILazyPanel) ((ILazyPanel) c).initIHM();
		}
	}
}
