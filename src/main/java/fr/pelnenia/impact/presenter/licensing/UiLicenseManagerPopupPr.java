package fr.pelnenia.impact.presenter.licensing;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.licensing.UiLicenseManagerPopup;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.WarningDisplayMessagePopup;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoLicense;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.license.ProductType;
import fr.m2m.resources.LocalizedStringConstant;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the online licence manager: the licence state, the code typed (the requested code
 * of the licence manager), activation, release and refresh asked to the licence server (a refusal
 * is shown with the server's message), the licence request with the end user's contact, the trial
 * request form and the offline activation.
 */
public class UiLicenseManagerPopupPr extends APresenter<UiLicenseManagerPopup> {

	final ILicenseManager license = GekkoUtil.getApplication().getLicenseManager();
	final INode<Boolean> licenseActived = license.getLicenseActivated();
	final IRONode<ProductType> productType = license.getProductTypeNode();

	/** Release, Trial and Trial viewer share one cell: Release once a licence is activated. */
	private final AComputeNode<Boolean> trialAvailable = new AComputeNode<Boolean>(null) {
		{
			addDependency(licenseActived);
			addDependency(productType);
		}

		@Override
		protected Boolean computePropertyValue() {
			return !licenseActived.getValue() && productType.getValue() != ProductType.PT_Capture_Viewer;
		}
	};
	private final AComputeNode<Boolean> trialViewerAvailable = new AComputeNode<Boolean>(null) {
		{
			addDependency(licenseActived);
			addDependency(productType);
		}

		@Override
		protected Boolean computePropertyValue() {
			return !licenseActived.getValue() && productType.getValue() == ProductType.PT_Capture_Viewer;
		}
	};

	public UiLicenseManagerPopupPr(IGlobalContext context, UiLicenseManagerPopup component) {
		super(context, component);
	}

	@Override
	public void install() {
		super.install();
		addSynchro(InfoFactory.createInfoSynchro(this, InfoLicense.class, getContext().getImpactNode(), getComponent().getInfoLicensePanel()));
		addSynchro(licenseActived.createUniSynchro(getComponent().getBtnLicenseRelease(), "visible"));
		addSynchro(trialAvailable.createUniSynchro(getComponent().getBtnLicenseTrailRequest(), "visible"));
		addSynchro(trialViewerAvailable.createUniSynchro(getComponent().getBtnLicenseTrailRequestViewer(), "visible"));

		addAction("License_ManagerPopup_Activate", getComponent().getBtnLicenseActivate());
		addAction("License_ManagerPopup_Release", getComponent().getBtnLicenseRelease());
		addAction("License_ManagerPopup_Request", getComponent().getBtnLicenseRequest());
		addAction("License_ManagerPopup_Trial", getComponent().getBtnLicenseTrailRequest());
		addAction("License_ManagerPopup_Trial", getComponent().getBtnLicenseTrailRequestViewer());
		addAction("License_ManagerPopup_Offline", getComponent().getBtnLicenseOffline());
		addAction("License_ManagerPopup_Refresh", getComponent().getBtnLicenseRefresh());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// The field is reloaded with the requested code each time the popup is entered.
		getComponent().getLicenseCode().setText(license.getLicenseRequestedCode().getValue());
	}

	/** Shows the licence server's refusal: its last error message, in the warning popup. */
	static void showRefusal(IFrameImpact frame) {
		frame.putPanel(WarningDisplayMessagePopup.getSingleton());
		WarningDisplayMessagePopup.getSingleton().setWarningDescription(
				new LocalizedStringConstant(GekkoUtil.getApplication().getLicenseManager().getLastMsgError()));
	}

	/** Asks the licence server for the licence state again; a failure is shown. */
	static void licensingRefresh(IFrameImpact frame) {
		ILicenseManager lic = GekkoUtil.getApplication().getLicenseManager();
		lic.licensingRefresh();
		if (lic.getLicenseFailure().getValue()) {
			showRefusal(frame);
		}
	}

	/**
	 * Activates online the code typed
	 */
	@EventTopicSubscriber(topic = "License_ManagerPopup_Activate")
	public void onLicenseManagerActivate(String topic, Object data) {
		if (isActive()) {
			if (license.onlineLicenseActivation()) {
				license.licensingRefresh();
			} else {
				showRefusal(getFrameImpact());
			}
		}
	}

	/**
	 * Licence request: the activation of the code typed, for the end user whose contact is given
	 * first when there is none yet (the contact popup asks this topic again once validated).
	 */
	@EventTopicSubscriber(topic = "License_ManagerPopup_Request")
	public void onLicenseManagerRequest(String topic, Object data) {
		if (isActive()) {
			if (license.getLicenseEndUserData().getValue() != null) {
				onLicenseManagerActivate(topic, data);
			} else {
				getFrameImpact().putPanel(getFrameImpact().getUiImpact().getUiInfoSystem().getUiUserContactPopupCreate());
			}
		}
	}

	/**
	 * Releases online the activated licence
	 */
	@EventTopicSubscriber(topic = "License_ManagerPopup_Release")
	public void onLicenseManagerRelease(String topic, Object data) {
		if (isActive()) {
			if (license.onlineLicenseRelease()) {
				license.licensingRefresh();
			} else {
				showRefusal(getFrameImpact());
			}
		}
	}

	@EventTopicSubscriber(topic = "License_ManagerPopup_Trial")
	public void onLicenseManagerTrial(String topic, Object data) {
		if (isActive()) {
			getFrameImpact().putPanel(getComponent().getUiLicenseTrialRequestPopup());
		}
	}

	/**
	 * Offline activation: its procedure first, then the offline licence manager
	 */
	@EventTopicSubscriber(topic = "License_ManagerPopup_Offline")
	public void onLicenseManagerOffline(String topic, Object data) {
		if (isActive()) {
			getFrameImpact().putPanel(getFrameImpact().getUiImpact().getUiInfoSystem().getUiLicenseOfflinePopup());
		}
	}

	@EventTopicSubscriber(topic = "License_ManagerPopup_Refresh")
	public void onLicenseManagerRefresh(String topic, Object data) {
		if (isActive()) {
			licensingRefresh(getFrameImpact());
		}
	}

	@Override
	protected void preInitModel() {
	}

	@Override
	protected void validateModel() {
	}
}
