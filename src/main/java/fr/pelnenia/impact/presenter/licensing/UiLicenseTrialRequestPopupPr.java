package fr.pelnenia.impact.presenter.licensing;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.licensing.UiLicenseTrialRequestPopup;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.m2m.authentification.EndUserData.EndUserData;

import java.util.Hashtable;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the trial request form: the validate button is enabled once the required fields
 * are filled (the form sets getInformationFiled as the user types). Validating sends the request
 * to the licence server; a refusal is shown with the server's message.
 */
public class UiLicenseTrialRequestPopupPr extends APresenter<UiLicenseTrialRequestPopup> {

	private INode<Boolean> informationFiled;

	public UiLicenseTrialRequestPopupPr(IGlobalContext context, UiLicenseTrialRequestPopup component) {
		super(context, component);
	}

	/** True while every required field of the form is filled. */
	public INode<Boolean> getInformationFiled() {
		if (informationFiled == null) {
			informationFiled = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
		}
		return informationFiled;
	}

	@Override
	public void install() {
		super.install();
		addAction("License_TrialRequestPopup_Validate", getComponent().getBtnValider());
		addAction("License_TrialRequestPopup_Cancel", getComponent().getBtnAnnuler());
		addSynchro(getInformationFiled().createUniSynchro(getComponent().getBtnValider(), "enabled"));
	}

	/** The end user described by the form (comments as an extra field). */
	private EndUserData buildEndUserData() {
		Hashtable<String, String> extra = new Hashtable<String, String>();
		extra.put("comments", getComponent().getComments().getText());
		return new EndUserData(getComponent().getFirstName().getText(), getComponent().getLastName().getText(),
				getComponent().getEmail1().getText(), getComponent().getCompany().getText(), getComponent().getPhoneNumber().getText(), extra);
	}

	@EventTopicSubscriber(topic = "License_TrialRequestPopup_Validate")
	public void onTrialRequestValidate(String topic, Object data) {
		if (!isActive()) {
			return;
		}
		getFrameImpact().removePanel(getComponent());
		boolean granted = getApplication().getLicenseManager().trialRequest(buildEndUserData());
		if (!granted) {
			UiLicenseManagerPopupPr.showRefusal(getFrameImpact());
		}
	}

	@EventTopicSubscriber(topic = "License_TrialRequestPopup_Cancel")
	public void onTrialRequestCancel(String topic, Object data) {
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
