/*
 * Yes/No/Cancel popup with its message in an ImpactPopupMessage. Only Cancel is bound here, and it
 * closes the popup with no topic or callback. Yes and No get no listener until the caller adds one
 * through their getters. getMessageEditorPane gives the caller the pane itself, for a text it
 * builds.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Yes/No/Cancel question popup; the presenter binds the three buttons (Cancel also closes it).
 */
public class MessagePopupYesNoCancel extends ModelImpactPopup {
	private final ImpactPopupMessage message = new ImpactPopupMessage();
	private JShapedButton btnYes;
	private JShapedButton btnNo;
	private JShapedButton btnCancel;

	public MessagePopupYesNoCancel(ILocalizedString title) {
		super(title);
		setFixedWidth(450);
		// Creating Cancel through its lazy getter here makes the button that gets the listener the
		// same one that initIHM adds later.
		MessagePopups.closeOn(this, getBtnCancel(), null);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		message.install(getContentPanel());
		// The buttons go into the row in the order Cancel, No, Yes.
		getButtonPanel().add(getBtnCancel());
		getButtonPanel().add(getBtnNo());
		getButtonPanel().add(getBtnYes());
	}

	public void setMessage(ILocalizedString msg) {
		message.setMessage(msg);
	}

	/** The message pane (setText for a text built by the caller). */
	public ImpactEditorPane getMessageEditorPane() {
		return message.getEditorPane();
	}

	public JShapedButton getBtnYes() {
		if (btnYes == null) btnYes = UiButtonFactory.createValidImpactButton(new LocalizedStringConstant("Yes"));
		return btnYes;
	}

	public JShapedButton getBtnNo() {
		if (btnNo == null) btnNo = UiButtonFactory.createBackUpImpactButton(new LocalizedStringConstant("No"));
		return btnNo;
	}

	public JShapedButton getBtnCancel() {
		if (btnCancel == null) btnCancel = UiButtonFactory.createBackUpImpactButton(new LocalizedStringConstant("Cancel"));
		return btnCancel;
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		message.updateI18n();
	}
}
