// Stand-in for the licence server and its SDK (fr.m2m.capture.license): state of the licence and the requests to the licence
// server, as observable nodes.
package fr.m2m.capture.license;

import fr.m2m.authentification.EndUserData.EndUserData;
import fr.m2m.nalpapi.ELicenseApiStatus;
import fr.m2m.nalpapi.ELicenseApiType;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;

import java.io.File;
import java.util.List;
import java.util.Set;

public interface ILicenseManager extends fr.pelnenia.impact.core.utils.io.ILicenseTools {

	/** The features granted, with one node per feature (true when granted; its validator is valid only then). */
	interface ILicenseFeatureNode extends IRONode<Set<LICFeature>> {
		IRONode<Boolean> getFeatureNode(LICFeature feature);
	}

	ILicenseFeatureNode getLicenseFeatureNode();

	IRONode<ProductType> getProductTypeNode();

	IRONode<Boolean> isProductLicensedNode();

	IRONode<Boolean> getProductUpdateValidityNode();

	IRONode<ELicenseNoticePeriodeState> getProductStateWarningNode();

	IRONode<Boolean> getFeaturesConsistencyWarning();

	INode<Boolean> getLicenseActivated();

	INode<Boolean> getLicenseFailure();

	INode<String> getLicenseRequestedCode();

	INode<String> getLicenseActivatedCode();

	IRONode<ELicenseApiStatus> getLicenseStatus();

	IRONode<ELicenseApiType> getLicenseType();

	IRONode<String> getLicenseCompany();

	IRONode<String> getLicenseComputerId();

	IRONode<String> getLicenseProductId();

	IRONode<Boolean> getLicenseServerState();

	IRONode<Boolean> getLicenseAdvancedMode();

	/** The end user's contact, kept with the licence and sent with the requests. */
	INode<EndUserData> getLicenseEndUserData();

	IRONode<String> getLicenseExpirationLbl();

	IRONode<String> getLicenseExpirationDate();

	INode<String> getLicenseLastTimeRefresh();

	INode<Boolean> getDisplayWarningConnection();

	List<LicenseManagerOnline.Packages> getPackageAvailableList();

	/** @return the message of the last failed request */
	String getLastMsgError();

	/** Asks the server for the licence state again. */
	void licensingRefresh();

	/** @return whether the licence code given in getLicenseRequestedCode was activated online */
	boolean onlineLicenseActivation();

	/** @return whether the activated licence was released online */
	boolean onlineLicenseRelease();

	/** @return whether a trial licence was granted to that user */
	boolean trialRequest(EndUserData endUser);

	String getCertificateActivationRequestName();

	String getCertificateReleaseRequestName();

	/** @return whether an offline activation request certificate was made (certificate[0] receives it) */
	boolean offlineActivationRequest(String[] certificate);

	void offlineActivationRequestCancel();

	/** @return whether the activation certificate from the server was accepted */
	boolean offlineLicenseActivation(String certificate);

	/** @return whether a release certificate was made (certificate[0] receives it) */
	boolean offlineLicenseRelease(String[] certificate);

	void saveEndUserFile(File folder);

	void saveLicenseLogFile(File folder);
}
