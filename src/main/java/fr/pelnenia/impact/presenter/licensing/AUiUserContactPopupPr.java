/*
 * Base presenter for the end-user contact popups; subclasses supply only afterValidate. install
 * binds the OK and Cancel buttons to event topics. entryRoutine fills the five fields from the
 * licence manager's end-user node on each entry. The Validate handler writes a new contact back to
 * that node, closes the popup, then calls afterValidate.
 */
package fr.pelnenia.impact.presenter.licensing;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.gui.licensing.AUiUserContactPopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.m2m.authentification.EndUserData.EndUserData;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter base of the end-user contact popups: the fields show the contact kept by the licence
 * manager; OK keeps the contact typed (its other fields unchanged), closes the popup and goes on
 * with afterValidate; Cancel closes it.
 */
public abstract class AUiUserContactPopupPr<C extends AUiUserContactPopup> extends APresenter<C> {

	protected AUiUserContactPopupPr(IGlobalContext context, C component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		addAction("License_UserContactPopup_Validate", getComponent().getBtnValider());
		addAction("License_UserContactPopup_Cancel", getComponent().getBtnAnnuler());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// With no contact yet, every field is cleared, so text from an earlier entry does not
		// remain.
		EndUserData user = getApplication().getLicenseManager().getLicenseEndUserData().getValue();
		getComponent().getFirstName().setText(user == null ? "" : user.getFirstName());
		getComponent().getLastName().setText(user == null ? "" : user.getLastName());
		getComponent().getCompany().setText(user == null ? "" : user.getCompanyName());
		getComponent().getEmail1().setText(user == null ? "" : user.getEmail());
		getComponent().getPhoneNumber().setText(user == null ? "" : user.getPhone());
	}

	/** What follows the contact given (the popup is closed). */
	protected abstract void afterValidate();

	@EventTopicSubscriber(topic = "License_UserContactPopup_Validate")
	public void onUserContactValidate(String topic, Object data) {
		// Topic events are acted on only while this presenter is active.
		if (isActive()) {
			INode<EndUserData> user = getApplication().getLicenseManager().getLicenseEndUserData();
			// The constructor takes first name, last name, mail, company and phone in that order,
			// which differs from the order of the fields. Extra fields of the previous contact are
			// carried over, or null when there was none.
			user.setValue(new EndUserData(getComponent().getFirstName().getText(), getComponent().getLastName().getText(),
					getComponent().getEmail1().getText(), getComponent().getCompany().getText(), getComponent().getPhoneNumber().getText(),
					user.getValue() == null ? null : user.getValue().getExtraFields()));
			// The popup is removed before afterValidate, so the follow-up runs with it closed.
			getFrameImpact().removePanel(getComponent());
			afterValidate();
		}
	}

	@EventTopicSubscriber(topic = "License_UserContactPopup_Cancel")
	public void onUserContactCancel(String topic, Object data) {
		if (isActive()) {
			getFrameImpact().removePanel(getComponent());
		}
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
