/*
 * Lays out a non-opaque panel with a 10-pixel empty margin, a title editor pane on top and an
 * image container filling the rest. The constructor builds both through lazy getters, so
 * subclasses reach the same instances through the getters.
 */
package fr.pelnenia.impact.gui.accueil;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.presenter.tools.ImageContainer;
import fr.pelnenia.impact.swing.editor.I18nEditorPane;
import fr.m2m.resources.LocalizedStringEmpty;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class UiInstruction extends JPanel {

	// -----------------------------------
	// Interface Components
	// -----------------------------------
	private I18nEditorPane titleEditorPane;
	private ImageContainer logo;

	/**
	 * Constructor
	 */
	public UiInstruction() {

		// Principal Contents panel, containing all components as specified below
		JPanel contentPanel = UiPanelFactoryUtils.createNonOpaquePanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(getTitleEditorPane(), BorderLayout.NORTH);
		contentPanel.add(getLogo(), BorderLayout.CENTER);
		setOpaque(false);
		setLayout(new BorderLayout());
		add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Get the Title editor pane
	 *
	 * @return
	 */
	protected I18nEditorPane getTitleEditorPane() {
		if (titleEditorPane == null) {
			// Starts with the empty localized string; the text has to be set later through the
			// returned pane.
			titleEditorPane = new I18nEditorPane(LocalizedStringEmpty.INSTANCE);
		}

		return titleEditorPane;
	}

	protected ImageContainer getLogo() {
		if (logo == null) {
			// Created with a null image, so nothing is shown until an image is given to it.
			logo = new ImageContainer(null, true);
		}
		return logo;
	}

}
