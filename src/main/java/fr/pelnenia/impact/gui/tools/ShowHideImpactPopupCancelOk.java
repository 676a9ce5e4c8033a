package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.m2m.resources.ILocalizedString;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;

/**
 * Cancel/OK popup with a message and a "do not show again" check box; subclasses fill the content
 * in initComponent().
 */
public class ShowHideImpactPopupCancelOk extends EmptyImpactPopupCancelValid {
	private JCheckBox cbShowHide;
	private ImpactEditorPane messagePane;

	public ShowHideImpactPopupCancelOk(ILocalizedString title) {
		super(title);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		getContentPanel().add(getMessagePane(), BorderLayout.CENTER);
		initComponent();
	}

	protected void initComponent() {
	}

	public JCheckBox getCbShowHide() {
		if (cbShowHide == null) {
			cbShowHide = new JCheckBox("Do not show again");
			cbShowHide.setOpaque(false);
		}
		return cbShowHide;
	}

	public ImpactEditorPane getMessagePane() {
		if (messagePane == null) {
			messagePane = new ImpactEditorPane(FontType.FONT_PARAMETRE);
		}
		return messagePane;
	}

	/** The message shown above the choices. */
	public void setMessage(ILocalizedString message) {
		getMessagePane().setLocalizedString(message);
	}
}
