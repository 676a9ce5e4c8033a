package fr.pelnenia.impact.core.swing.panel;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Non-opaque panel that remembers the constraints its children were added with.
 */
public class JPanelWithConstraint extends JPanel {

	private final Map<Component, Object> constraints = new LinkedHashMap<>();

	public JPanelWithConstraint() {
		setOpaque(false);
	}

	@Override
	protected void addImpl(Component comp, Object constraint, int index) {
		super.addImpl(comp, constraint, index);
		constraints.put(comp, constraint);
	}

	@Override
	public void remove(int index) {
		constraints.remove(getComponent(index));
		super.remove(index);
	}

	public Object getConstraint(Component comp) {
		return constraints.get(comp);
	}
}
