/*
 * Lays out one form page from top to bottom. A title in the first-level form title style sits at
 * the top, an HTML pane with the localized text fills the middle, and an image panel sits at the
 * bottom. A 10-pixel gap separates the rows and a 10-pixel margin surrounds them.
 */
package fr.pelnenia.impact.swing.panel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.swing.panel.ImpactImageSettablePanel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.swing.editor.I18nEditorPane;
import fr.pelnenia.impact.swing.label.UiLabelFactory;

/**
 * Page of a form with a title, an explanatory text and an illustration.
 */
public class FormulairePanelVisuel extends JPanel {

	private final JLabel lblTitre1;
	private final I18nEditorPane editorPane;
	private final ImpactImageSettablePanel imagePanel = UiPanelFactoryUtils.createSettableImagePanel();

	public FormulairePanelVisuel(ILocalizedString title, ILocalizedString text) {
		// Only the vertical gap of 10 counts here, because the page uses just NORTH, CENTER and
		// SOUTH.
		super(new BorderLayout(0, 10));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		lblTitre1 = UiLabelFactory.createLabelTitre1Formulaire(title);
		editorPane = new I18nEditorPane(text);
		add(lblTitre1, BorderLayout.NORTH);
		add(editorPane, BorderLayout.CENTER);
		// Callers reach the image area through getImagePanel().
		add(imagePanel, BorderLayout.SOUTH);
	}

	public JLabel getLblTitre1() {
		return lblTitre1;
	}

	public JEditorPane getEditorPane() {
		return editorPane;
	}

	public ImpactImageSettablePanel getImagePanel() {
		return imagePanel;
	}
}
