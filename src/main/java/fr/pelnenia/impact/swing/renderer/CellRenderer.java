package fr.pelnenia.impact.swing.renderer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.resources.ResourceService;

/**
 * List cell renderer of the combo boxes: localized text of the item (bundle key, localized
 * string, or its text), in the parameter font, with the given horizontal alignment. The parent
 * (the combo box) gives the enabled state shown.
 */
public class CellRenderer<T> extends DefaultListCellRenderer {

	private Component parent;

	public CellRenderer(int horizontalAlignment) {
		setHorizontalAlignment(horizontalAlignment);
	}

	public void setParent(Component parent) {
		this.parent = parent;
	}

	public Component getParentComponent() {
		return parent;
	}

	/** Text of an item. */
	protected String getText(Object value) {
		if (value == null) return " ";
		if (value instanceof ILocalizedString) return ((ILocalizedString) value).getValue();
		if (value instanceof IResourceBundleKey) return ResourceService.getDefault().getBundle().getString((IResourceBundleKey) value);
		return String.valueOf(value);
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setText(getText(value));
		setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_PARAMETRE));
		setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		setEnabled(parent == null || parent.isEnabled());
		if (!isSelected) {
			setBackground(index >= 0 && index % 2 == 1 ? UiColorFactory.IMPACT_LIGHT_GRAY : list.getBackground());
		}
		return this;
	}
}
