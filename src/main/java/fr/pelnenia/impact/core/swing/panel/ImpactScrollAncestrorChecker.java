package fr.pelnenia.impact.core.swing.panel;

import java.awt.event.HierarchyEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Watches whether a component is placed inside a scroll pane: notifyInsideScrollPane() or
 * notifyOutsideScrollPane() is called when its parent chain changes it (a component made outside
 * one is first notified when it enters one).
 */
public class ImpactScrollAncestrorChecker {

	private final JComponent component;
	private Boolean inside;

	public ImpactScrollAncestrorChecker(JComponent component) {
		this.component = component;
		component.addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
				check();
			}
		});
		SwingUtilities.invokeLater(this::check);
	}

	private void check() {
		boolean now = SwingUtilities.getAncestorOfClass(JScrollPane.class, component) != null;
		if (now != Boolean.TRUE.equals(inside)) {
			inside = now;
			if (now) notifyInsideScrollPane();
			else notifyOutsideScrollPane();
		}
	}

	public JComponent getComponent() {
		return component;
	}

	protected void notifyInsideScrollPane() {
	}

	protected void notifyOutsideScrollPane() {
	}
}
