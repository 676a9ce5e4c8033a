package fr.pelnenia.impact.core.utils.tools;

import java.awt.Component;
import java.awt.Point;

import javax.swing.SwingUtilities;

/**
 * Swing helpers.
 */
public final class SwingTools {

	private SwingTools() {
	}

	/** Top left corner of component in the coordinates of ancestor, null when it is not inside it. */
	public static Point getPositionRelativeTo(Component component, Component ancestor) {
		if (component == null || ancestor == null || !SwingUtilities.isDescendingFrom(component, ancestor))
			return null;
		return SwingUtilities.convertPoint(component, 0, 0, ancestor);
	}
}
