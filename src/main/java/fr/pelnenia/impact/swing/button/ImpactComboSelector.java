/*
 * A shaped button that keeps its own selected item and copies it into the list model. It redraws
 * its text, icon and colour through three optional helpers whenever the selection or a helper
 * changes. Each click builds a new popup menu from the model's current items; picking one goes
 * through setSelectedItem, which updates the model and the display and then fires "selectedItem".
 * No popup can open until setListModel has been called with a model that has items.
 */
package fr.pelnenia.impact.swing.button;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Objects;

import javax.swing.ComboBoxModel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxColorizator;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxIconizator;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxLocalizator;

/**
 * Button showing the selected item of a list model (its text, icon and colour given by the
 * localizator, iconizator and colorizator); a click opens the list below or above the button
 * and picking an item selects it. Bean property "selectedItem".
 */
public class ImpactComboSelector<T> extends JShapedButton {

	public enum DropDirection {
		UP, DOWN
	}

	/**
	 * Fixed at construction; it decides only whether the popup opens above or below the button.
	 */
	private final DropDirection direction;
	private ComboBoxModel<T> listModel;
	private IComboBoxLocalizator<T> localizator;
	private IComboBoxIconizator<T> iconizator;
	private IComboBoxColorizator<T> colorizator;
	/**
	 * Kept apart from the model's own selection; setSelectedItem writes to both.
	 */
	private T selectedItem;

	public ImpactComboSelector() {
		this(DropDirection.DOWN);
	}

	public ImpactComboSelector(DropDirection direction) {
		this.direction = direction;
		addActionListener(e -> showList());
	}

	/**
	 * The model must not be null, since its selected item is read right away.
	 */
	public void setListModel(ComboBoxModel<T> listModel) {
		this.listModel = listModel;
		@SuppressWarnings("unchecked")
		T sel = (T) listModel.getSelectedItem();
		// The current selection is kept if the new model still contains it, and then only the
		// display is refreshed. Otherwise the model's own selection (which may be null) is
		// adopted, and a change event fires.
		if (selectedItem == null || !contains(selectedItem)) setSelectedItem(sel);
		else updateDisplay();
	}

	private boolean contains(T item) {
		// The null check makes contains return false before any model has been set.
		for (int i = 0; listModel != null && i < listModel.getSize(); i++) {
			// Objects.equals allows null elements and a null item.
			if (Objects.equals(listModel.getElementAt(i), item)) return true;
		}
		return false;
	}

	public void setLocalizator(IComboBoxLocalizator<T> localizator) {
		this.localizator = localizator;
		updateDisplay();
	}

	public void setIconizator(IComboBoxIconizator<T> iconizator) {
		this.iconizator = iconizator;
		updateDisplay();
	}

	public void setColorizator(IComboBoxColorizator<T> colorizator) {
		this.colorizator = colorizator;
		updateDisplay();
	}

	public void setFontType(FontType fontType) {
		// The font comes from the font factory in use at the time of the call and is not updated
		// afterwards.
		setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(fontType));
	}

	public T getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(T item) {
		T old = selectedItem;
		selectedItem = item;
		// The model is updated before the display and the event, so listeners reading the model
		// see the new item.
		if (listModel != null) listModel.setSelectedItem(item);
		updateDisplay();
		firePropertyChange("selectedItem", old, item);
	}

	/** Text of an item: the localizator's, else its string form. */
	public String getTextFor(T item) {
		if (item == null) return "";
		ILocalizedString ls = localizator == null ? null : localizator.getTextFor(item);
		// A missing localizator, or one that returns null, falls back to the item's string form;
		// for example, an enum constant shows its name.
		return ls == null ? String.valueOf(item) : ls.getValue();
	}

	private void updateDisplay() {
		setText(getTextFor(selectedItem));
		// A null selection or a missing iconizator clears the icon.
		setIcon(iconizator == null || selectedItem == null ? null : iconizator.getIconFor(selectedItem));
		Color c = colorizator == null || selectedItem == null ? null : colorizator.getColorFor(selectedItem);
		// A null colour leaves the foreground unchanged, so the colour of an earlier item stays.
		if (c != null) setForeground(c);
	}

	public void updateI18n() {
		updateDisplay();
	}

	private void showList() {
		// No popup when there is no model, the model is empty, or the button is disabled.
		if (listModel == null || listModel.getSize() == 0 || !isEnabled()) return;
		JPopupMenu menu = new JPopupMenu();
		for (int i = 0; i < listModel.getSize(); i++) {
			T item = listModel.getElementAt(i);
			JMenuItem mi = new JMenuItem(getTextFor(item), iconizator == null ? null : iconizator.getIconFor(item));
			mi.setFont(getFont());
			Color c = colorizator == null ? null : colorizator.getColorFor(item);
			if (c != null) mi.setForeground(c);
			// Each entry is at least as wide as the button and at least 30 pixels tall.
			mi.setPreferredSize(new Dimension(Math.max(getWidth(), mi.getPreferredSize().width), Math.max(30, mi.getPreferredSize().height)));
			mi.addActionListener(e -> setSelectedItem(item));
			menu.add(mi);
		}
		// UP uses a negative offset equal to the menu's height, so the menu's bottom meets the
		// button's top; for example, a 90-pixel menu opens at y = -90. DOWN opens it right under
		// the button.
		int y = direction == DropDirection.UP ? -menu.getPreferredSize().height : getHeight();
		menu.show(this, 0, y);
	}
}
