package fr.pelnenia.impact.core.swing.combobox;

import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;

/**
 * Combo box of the program (parameter font, theme border). Fires the bean property
 * "selectedItem" when the selection changes, so it can be bound to a node.
 */
public class ImpactComboBox<T> extends JComboBox<T> {

	private Object lastSelected;

	public ImpactComboBox() {
		super();
		init();
	}

	public ImpactComboBox(T[] items) {
		super(items);
		init();
	}

	public ImpactComboBox(ComboBoxModel<T> model) {
		super(model);
		init();
	}

	private void init() {
		setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
		setBorder(BorderFactory.createLineBorder(UiColorFactory.BORDER1_CHECK_COMBO_BOX, 1));
		lastSelected = getSelectedItem();
	}

	@Override
	protected void selectedItemChanged() {
		super.selectedItemChanged();
		Object now = getSelectedItem();
		if (!Objects.equals(now, lastSelected)) {
			Object old = lastSelected;
			lastSelected = now;
			firePropertyChange("selectedItem", old, now);
		}
	}

	@Override
	public void setModel(ComboBoxModel<T> model) {
		super.setModel(model);
		selectedItemChanged();
	}
}
