package fr.pelnenia.impact.swing.panel;

import java.awt.event.ActionListener;

import javax.swing.JPanel;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.swing.button.JShapedButton;

/**
 * A button of a banner, with its container panel (button and label).
 */
public interface IBannerButton {
	JShapedButton getBtn();

	JPanel getPnlContainer();

	void addActionListener(ActionListener l);

	void setLocalizedString(ILocalizedString ls);

	void setEnabled(boolean enabled);

	boolean isEnabled();

	void setVisible(boolean visible);

	boolean isVisible();
}
