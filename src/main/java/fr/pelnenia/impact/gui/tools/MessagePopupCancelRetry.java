/*
 * Cancel/Retry message popup whose message text is held by an ImpactPopupMessage placed in the
 * content panel. The one-argument constructor binds only Cancel, which closes the popup with no
 * topic. The five-argument constructor binds both buttons through MessagePopups.closeOn. On a
 * click, each button publishes its topic with the popup as data, runs its callback (each only when
 * not null), then closes the popup.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.m2m.resources.ILocalizedString;
import fr.m2m.resources.LocalizedStringConstant;

/**
 * Cancel/Retry popup; the presenter binds the buttons (Cancel also closes it).
 */
public class MessagePopupCancelRetry extends ModelImpactPopup {
	private final ImpactPopupMessage message = new ImpactPopupMessage();
	private JShapedButton btnRetry;
	private JShapedButton btnCancel;

	public MessagePopupCancelRetry(ILocalizedString title) {
		super(title);
		setFixedWidth(450);
		// The lazy getter creates the button here, before initIHM runs, so the button that gets
		// the listener is the same instance that initIHM later adds to the button panel.
		MessagePopups.closeOn(this, getBtnCancel(), null);
	}

	/** Cancel and Retry publish their topic, run their action (each when not null), then close. */
	public MessagePopupCancelRetry(ILocalizedString title, String topicCancel, String topicRetry, Runnable onCancel, Runnable onRetry) {
		super(title);
		setFixedWidth(450);
		MessagePopups.closeOn(this, getBtnCancel(), topicCancel, onCancel);
		MessagePopups.closeOn(this, getBtnRetry(), topicRetry, onRetry);
	}

	@Override
	public void initIHM() {
		super.initIHM();
		message.install(getContentPanel());
		// Cancel is added before Retry, so the buttons keep that order in the row.
		getButtonPanel().add(getBtnCancel());
		getButtonPanel().add(getBtnRetry());
	}

	public void setMessage(ILocalizedString msg) {
		message.setMessage(msg);
	}

	public JShapedButton getBtnRetry() {
		if (btnRetry == null) btnRetry = UiButtonFactory.createValidImpactButton(new LocalizedStringConstant("Retry"));
		return btnRetry;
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
