package fr.pelnenia.impact.core.swing.group;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A group of three components shown on one line: a left one (the label), a central one (the
 * field) and a right one (the unit). A grid panel may place the three in consecutive columns.
 */
public abstract class AGroupComponent<L extends JComponent, C extends JComponent, R extends JComponent> extends JPanel {

	protected AGroupComponent() {
		super(new BorderLayout(5, 0));
		setOpaque(false);
	}

	/** Lays the three components out in this panel (when the group is used as one component). */
	protected void layoutGroup() {
		if (getLeftComponent() != null) add(getLeftComponent(), BorderLayout.WEST);
		if (getCenterComponent() != null) add(getCenterComponent(), BorderLayout.CENTER);
		if (getRightComponent() != null) add(getRightComponent(), BorderLayout.EAST);
	}

	public abstract L getLeftComponent();

	public abstract C getCenterComponent();

	public abstract R getRightComponent();

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (getLeftComponent() != null) getLeftComponent().setEnabled(enabled);
		if (getCenterComponent() != null) getCenterComponent().setEnabled(enabled);
		if (getRightComponent() != null) getRightComponent().setEnabled(enabled);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (getLeftComponent() != null) getLeftComponent().setVisible(visible);
		if (getCenterComponent() != null) getCenterComponent().setVisible(visible);
		if (getRightComponent() != null) getRightComponent().setVisible(visible);
	}
}
