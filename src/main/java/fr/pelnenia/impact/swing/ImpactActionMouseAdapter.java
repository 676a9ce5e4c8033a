package fr.pelnenia.impact.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.JTextComponent;

/**
 * Runs an action when the component is clicked while it is enabled (and editable, for a text
 * component): used to open the slider or key pad of a field.
 */
public class ImpactActionMouseAdapter extends MouseAdapter {

	private final Component component;
	private final Runnable action;

	public ImpactActionMouseAdapter(Component component, Runnable action) {
		this.component = component;
		this.action = action;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (component.isEnabled() && (!(component instanceof JTextComponent) || ((JTextComponent) component).isEditable())) {
			action.run();
		}
	}
}
