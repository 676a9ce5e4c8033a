/*
 * Yes/No popup in which the five-argument constructor binds each button through
 * MessagePopups.closeOn. On a click, a button publishes its topic with the popup as data when the
 * topic is not null, runs its callback when not null, then removes the popup from the frame. The
 * one-argument form passes nulls, so both buttons only close it.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Yes/No question popup: each button publishes its topic (if given, with the popup as data), runs
 * its callback (if given) and closes the popup.
 */
public class MessagePopupYesNo extends ModelImpactPopup {
	private final ImpactPopupMessage message = new ImpactPopupMessage();
	private JShapedButton btnYes;
	private JShapedButton btnNo;

	public MessagePopupYesNo(ILocalizedString title, String topicYes, String topicNo, Runnable onYes, Runnable onNo) {
		super(title);
		setFixedWidth(450);
		MessagePopups.closeOn(this, getBtnYes(), topicYes, onYes);
		MessagePopups.closeOn(this, getBtnNo(), topicNo, onNo);
	}

	public MessagePopupYesNo(ILocalizedString title) {
		this(title, null, null, null, null);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		message.install(getContentPanel());
		// No is added before Yes, so Yes comes last in the row.
		getButtonPanel().add(getBtnNo());
		getButtonPanel().add(getBtnYes());
	}

	public void setMessage(ILocalizedString msg) {
		message.setMessage(msg);
	}

	public JShapedButton getBtnYes() {
		if (btnYes == null) btnYes = UiButtonFactory.createValidImpactButton(new LocalizedStringConstant("Yes"));
		return btnYes;
	}

	public JShapedButton getBtnNo() {
		if (btnNo == null) btnNo = UiButtonFactory.createBackUpImpactButton(new LocalizedStringConstant("No"));
		return btnNo;
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		message.updateI18n();
	}
}
