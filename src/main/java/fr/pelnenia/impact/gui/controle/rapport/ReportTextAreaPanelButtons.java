/*
 * Lays out one screenshot line through AGroupComponent: a parameter label on the left, a read-only
 * wrapping text area in the centre, and a right-aligned panel holding the delete button and then
 * the show/hide button. Components are created lazily by their getters. Icons are loaded from the
 * resource service; an image that fails to load leaves its button without an icon instead of
 * throwing.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import fr.pelnenia.impact.core.swing.group.AGroupComponent;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.m2m.resources.ILocalizedString;

/**
 * A screenshot line of the report: its label, its name (text area) and the delete and show/hide buttons (the
 * renderer tells the clicks apart by position: the buttons are 34 wide, the show/hide one last).
 */
public class ReportTextAreaPanelButtons extends AGroupComponent<JLabel, JTextArea, JPanel> {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by both buttons so each keeps the 34 px width that click positions are worked out
	 * from.
	 */
	static final Dimension BUTTON_SIZE = new Dimension(34, 34);

	private final JLabel label;
	private JTextArea textArea;
	private JPanel buttonsPanel;
	private JButton deleteBtn;
	private VisibleButton visibleBtn;

	public ReportTextAreaPanelButtons(ILocalizedString label) {
		this.label = UiLabelFactory.createLabelParametre(label);
		// The label is set before layoutGroup so the left component exists when the group is laid
		// out.
		layoutGroup();
	}

	@Override
	public JLabel getLeftComponent() {
		return label;
	}

	@Override
	public JTextArea getCenterComponent() {
		if (textArea == null) {
			textArea = new JTextArea();
			// Read-only: the name is shown here, not edited.
			textArea.setEditable(false);
			textArea.setLineWrap(true);
			textArea.setWrapStyleWord(true);
		}
		return textArea;
	}

	@Override
	public JPanel getRightComponent() {
		if (buttonsPanel == null) {
			// Right alignment keeps the show/hide button last, at the far edge, with 12 px between
			// the two buttons.
			buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 12, 0));
			buttonsPanel.setOpaque(false);
			buttonsPanel.add(getDeleteBtn());
			buttonsPanel.add(getVisibleBtn());
		}
		return buttonsPanel;
	}

	public JButton getDeleteBtn() {
		if (deleteBtn == null) {
			deleteBtn = new JButton(icon("deleteImage.png"));
			deleteBtn.setPreferredSize(BUTTON_SIZE);
			deleteBtn.setFocusable(false);
		}
		return deleteBtn;
	}

	public VisibleButton getVisibleBtn() {
		if (visibleBtn == null) visibleBtn = new VisibleButton();
		return visibleBtn;
	}

	/**
	 * Any RuntimeException while loading gives null, so the button shows no icon.
	 */
	static ImageIcon icon(String name) {
		try {
			return new ImageIcon(ResourceService.getImageFor(name));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Show/hide button: an open eye while the screenshot is in the report, a closed one otherwise. */
	public static class VisibleButton extends JButton {

		private static final long serialVersionUID = 1L;
		/**
		 * Records the state last passed to setIconVisible, starting as shown.
		 */
		private boolean iconVisible = true;

		VisibleButton() {
			setPreferredSize(BUTTON_SIZE);
			setFocusable(false);
			// A new button starts with the open-eye icon and the matching tooltip.
			setIconVisible(true);
		}

		public void setIconVisible(boolean visible) {
			iconVisible = visible;
			// The icon and the tooltip are switched together, so they always agree with
			// iconVisible.
			setIcon(icon(visible ? "visibleImage.png" : "invisibleImage.png"));
			setToolTipText(visible ? "shown in the report" : "hidden from the report");
		}

		public boolean isIconVisible() {
			return iconVisible;
		}
	}
}
