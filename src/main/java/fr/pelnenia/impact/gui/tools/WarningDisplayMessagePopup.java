/*
 * Holds the application's single warning popup, created lazily. Its scrolling, transparent editor
 * pane shows a description as plain text or HTML. The description and its format are kept so that
 * updateI18n can render the text again in the new language. Both initIHM and setWarningDescription
 * go through getEditorPane, so the pane exists whichever of them is called first.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.resources.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * The warning popup of the application (one instance): a title and a description (plain text or
 * HTML); OK closes it, whether it was put with putPanel or putErrorPanel.
 */
public class WarningDisplayMessagePopup extends EmptyImpactPopupOK {
	private static WarningDisplayMessagePopup singleton;
	private ImpactEditorPane editorPane;
	private ILocalizedString description;
	private boolean html;

	/**
	 * Synchronized so that two first calls running at the same time cannot create two instances.
	 */
	public static synchronized WarningDisplayMessagePopup getSingleton() {
		if (singleton == null) singleton = new WarningDisplayMessagePopup();
		return singleton;
	}

	private WarningDisplayMessagePopup() {
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK), -1);
		setFixedWidth(500);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		JScrollPane scroll = new JScrollPane(getEditorPane());
		scroll.setPreferredSize(new Dimension(460, 150));
		scroll.setBorder(null);
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		getContentPanel().add(scroll, BorderLayout.CENTER);
	}

	public ImpactEditorPane getEditorPane() {
		if (editorPane == null) {
			editorPane = new ImpactEditorPane(FontType.FONT_PARAMETRE);
		}
		return editorPane;
	}

	public void setWarningDescription(ILocalizedString description) {
		setWarningDescription(description, false);
	}

	/** Shows the description, as HTML when html is true. */
	public void setWarningDescription(ILocalizedString description, boolean html) {
		this.description = description;
		this.html = html;
		// The content type is set before the text, so HTML markup is parsed rather than shown as
		// literal tags.
		getEditorPane().setContentType(html ? "text/html" : "text/plain");
		// A null description clears the pane, and setCaretPosition(0) brings the view back to the
		// start of the new text.
		getEditorPane().setText(description == null ? "" : description.getValue());
		getEditorPane().setCaretPosition(0);
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		// Reads the stored description's value again so it follows the new language, keeping the
		// same format; nothing happens when no description was ever set.
		if (description != null) setWarningDescription(description, html);
	}
}
