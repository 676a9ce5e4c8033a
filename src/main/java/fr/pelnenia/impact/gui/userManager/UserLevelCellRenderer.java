/*
 * Turns each UserLevel cell into a string before delegating to the default renderer, so the list
 * shows text rather than the enum's own toString.
 */
package fr.pelnenia.impact.gui.userManager;

import fr.m2m.capture.authentification.UserLevel;
import fr.m2m.resources.IResourceBundle;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a user level by its translated name ("Specific.Home.UserLevel.<LEVEL>"), or its name when
 * the bundle has none.
 */
@SuppressWarnings("serial")
public class UserLevelCellRenderer extends DefaultListCellRenderer {

	private final IResourceBundle bundle;

	public UserLevelCellRenderer(IResourceBundle bundle) {
		this.bundle = bundle;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// A value that is not a UserLevel, null included, renders as an empty cell.
		String text = "";
		if (value instanceof UserLevel) {
			final String name = ((UserLevel) value).name();
			String translated = null;
			try {
				// A lambda supplies the key built from the enum name; with no bundle the lookup is
				// skipped.
				translated = bundle == null ? null : bundle.getString(() -> "Specific.Home.UserLevel." + name);
			} catch (RuntimeException e) {
				translated = null;
			}
			// The enum name is shown when the lookup gives null, an empty string or text starting
			// with "!": a translation "!x" for a level named ADMIN displays as ADMIN.
			text = (translated == null || translated.isEmpty() || translated.startsWith("!")) ? name : translated;
		}
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
