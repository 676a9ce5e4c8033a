package fr.pelnenia.impact.core.swing.panel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Image panel whose image is set later by the screen (summary pictures of the probe, wedge...).
 * While an edit action is set, a click on the panel runs it (e.g. opens a picture chooser).
 */
public class ImpactImageSettablePanel extends ImpactImagePanel {

	private Runnable editAction;

	public ImpactImageSettablePanel() {
		super();
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (editAction != null && isEnabled()) editAction.run();
			}
		});
	}

	public Runnable getEditAction() {
		return editAction;
	}

	/** The action a click runs (null: none). */
	public void setEditAction(Runnable editAction) {
		Runnable old = this.editAction;
		this.editAction = editAction;
		firePropertyChange("editAction", old, editAction);
	}
}
