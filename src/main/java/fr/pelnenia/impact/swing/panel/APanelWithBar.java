package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Screen panel whose content goes into a content panel (BorderLayout) filling the screen above the
 * screen's own button bar, which subclasses add to the content panel.
 */
public abstract class APanelWithBar extends APanel {
	private JPanel contentPanel;

	public APanelWithBar() {
		super();
		installContentPanel();
	}

	protected APanelWithBar(Void built) {
		super(built);
		installContentPanel();
	}

	private void installContentPanel() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(getContentPanel(), BorderLayout.CENTER);
	}

	public JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			contentPanel.setLayout(new BorderLayout());
		}
		return contentPanel;
	}

	/** Builds the screen (its components, once) before it is first shown, e.g. while a control loads. */
	public void initDisplay() {
		init();
	}
}
