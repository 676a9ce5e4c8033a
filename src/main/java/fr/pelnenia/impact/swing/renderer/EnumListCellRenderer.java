package fr.pelnenia.impact.swing.renderer;

import javax.swing.SwingConstants;

import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.IResourceBundleKey;
import fr.pelnenia.impact.core.LangUtils;

/**
 * Renderer of enum values with their text in the given bundle (bundle key values; the text of
 * other enum constants, see LangUtils.getBundleKey).
 */
public class EnumListCellRenderer<E> extends CellRenderer<E> {

	private final IResourceBundle bundle;

	public EnumListCellRenderer(IResourceBundle bundle) {
		super(SwingConstants.LEFT);
		this.bundle = bundle;
	}

	@Override
	protected String getText(Object value) {
		if (bundle != null && (value instanceof IResourceBundleKey || value instanceof Enum<?>)) return bundle.getString(LangUtils.getBundleKey(value));
		return super.getText(value);
	}
}
