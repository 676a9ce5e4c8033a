package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.swing.editor.I18nEditorPane;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

/**
 * Non-opaque panel with a 10 px margin, showing the title editor pane above a preview editor pane.
 */
public class UiMerge extends JPanel {

	/**
	 * Instance Fields
	 */
	private I18nEditorPane titleEditorPane;
	private JEditorPane editorPane;

	/**
	 * Constructor
	 */
	public UiMerge() {

		// Principal Contents panel, containing all components as specified below
		JPanel contentPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(getTitleEditorPane(), BorderLayout.NORTH);
		contentPanel.add(getPreviewEditorPane(), BorderLayout.CENTER);
		setOpaque(false);
		setLayout(new BorderLayout());
		add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Get the Title of the Editor
	 * @return
	 */
	protected I18nEditorPane getTitleEditorPane() {
		// Created once with an empty localized string. Later calls return the same instance.
		if (titleEditorPane == null) {
			titleEditorPane = new I18nEditorPane(LocalizedStringEmpty.INSTANCE);
		}

		return titleEditorPane;
	}

	/**
	 * Get the Editor Pane that will show the preview
	 * @return
	 */
	protected JEditorPane getPreviewEditorPane() {
		// Created once by the factory. Later calls return the same instance.
		if (editorPane == null) {
			editorPane = UiPanelFactoryUtils.createEditorPane();
		}

		return editorPane;
	}


}
