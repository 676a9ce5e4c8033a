/*
 * Panel with a header panel on top and, below it, a content panel holding two read-only,
 * transparent HTML panes side by side. The header and content panels are built lazily and both use
 * GridBagLayout. Callers fill the header and the panes through the getters.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

/**
 * Summary of a step's configuration: a header panel and a content panel (GridBagLayout) holding
 * the configuration text (left) and the information text (right), both HTML.
 */
public class UiConfiguration extends JPanel {
	private JPanel headerPanel;
	private JPanel contentPanel;
	private JEditorPane panelLeftConfiguration;
	private JEditorPane panelRightInformation;

	public UiConfiguration() {
		setOpaque(false);
		setLayout(new BorderLayout());
		add(getHeaderPanel(), BorderLayout.NORTH);
		add(getContentPanel(), BorderLayout.CENTER);
		// One constraints object serves both panes because GridBagLayout copies the constraints
		// when a component is added. Both panes take weight 1 on each axis, so they split extra
		// width equally and fill the full height.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		getContentPanel().add(getPanelLeftConfiguration(), c);
		// The left pane took the default relative column, which is 0 in an empty row; gridx 1
		// places the right pane next to it.
		c.gridx = 1;
		getContentPanel().add(getPanelRightInformation(), c);
	}

	public JPanel getHeaderPanel() {
		if (headerPanel == null) {
			headerPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			headerPanel.setLayout(new GridBagLayout());
		}
		return headerPanel;
	}

	public JPanel getContentPanel() {
		if (contentPanel == null) {
			contentPanel = UiPanelFactoryUtils.createNonOpaquePanel();
			contentPanel.setLayout(new GridBagLayout());
		}
		return contentPanel;
	}

	public JEditorPane getPanelLeftConfiguration() {
		if (panelLeftConfiguration == null) panelLeftConfiguration = createHtmlPane();
		return panelLeftConfiguration;
	}

	public JEditorPane getPanelRightInformation() {
		if (panelRightInformation == null) panelRightInformation = createHtmlPane();
		return panelRightInformation;
	}

	private static JEditorPane createHtmlPane() {
		JEditorPane pane = new JEditorPane("text/html", "");
		pane.setEditable(false);
		pane.setOpaque(false);
		return pane;
	}
}
