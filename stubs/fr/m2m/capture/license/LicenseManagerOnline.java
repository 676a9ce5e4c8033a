// Stand-in for the licence server and its SDK (fr.m2m.capture.license): there is no licence server here and this manager
// always refuses: product not licensed, every feature off, no update validity, and every refresh,
// activation, release or trial request fails with an error message. The product type stays concrete
// (PT_Capture_Viewer). No key, setting, date or file changes that.
package fr.m2m.capture.license;

import fr.m2m.authentification.EndUserData.EndUserData;
import fr.m2m.nalpapi.ELicenseApiStatus;
import fr.m2m.nalpapi.ELicenseApiType;
import fr.m2m.resources.ILocalizedString;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LicenseManagerOnline implements ILicenseManager {

	/** A set of features sold together. */
	public static class Packages {
		private final ILocalizedString name;
		private final ILocalizedString description;
		private final Date validityUpToDate;
		private final boolean available;
		private final boolean internalFeature;

		public Packages(ILocalizedString name, ILocalizedString description, Date validityUpToDate, boolean available, boolean internalFeature) {
			this.name = name;
			this.description = description;
			this.validityUpToDate = validityUpToDate;
			this.available = available;
			this.internalFeature = internalFeature;
		}

		public ILocalizedString getName() {
			return name;
		}

		public ILocalizedString getDescription() {
			return description;
		}

		public boolean isAvailable() {
			return available;
		}

		public boolean isInternalFeature() {
			return internalFeature;
		}

		public boolean isTimeLimited() {
			return validityUpToDate != null;
		}

		public Date getValidityUpToDate() {
			return validityUpToDate;
		}

		public boolean isExpired() {
			return validityUpToDate != null && validityUpToDate.before(new Date());
		}

		public boolean isNearExpiration() {
			return validityUpToDate != null && !isExpired() && validityUpToDate.getTime() - System.currentTimeMillis() < 30L * 24 * 3600 * 1000;
		}
	}

	private static final String REFUSED = "No licence server is available: the licence cannot be checked, activated or released.";

	/** A feature that is not granted: false, and its validator is invalid. */
	private static final class FeatureNode extends ANode<Boolean> {
		FeatureNode() {
			super(Boolean.class);
			getPropertyManager().setPropertyValue(Boolean.FALSE);
		}

		@Override
		protected boolean verifyValue(Boolean value) {
			return Boolean.TRUE.equals(value);
		}

		@Override
		public boolean isSettable() {
			return false;
		}
	}

	private final NodeFactory nodes = NodeFactory.getInstance();
	private final Map<LICFeature, IRONode<Boolean>> featureNodes = new EnumMap<>(LICFeature.class);
	private final ILicenseFeatureNode licenseFeatureNode;
	private final IRONode<ProductType> productTypeNode = nodes.createExternalNode(ProductType.PT_Capture_Viewer);
	private final IRONode<Boolean> productLicensed = nodes.createExternalNode(Boolean.FALSE);
	private final IRONode<Boolean> updateValidity = nodes.createExternalNode(Boolean.FALSE);
	private final IRONode<ELicenseNoticePeriodeState> noticeState = nodes.createExternalNode(ELicenseNoticePeriodeState.DEFAULT);
	private final IRONode<Boolean> consistencyWarning = nodes.createExternalNode(Boolean.FALSE);
	private final INode<Boolean> activated = nodes.createExternalNode(Boolean.FALSE);
	private final INode<Boolean> failure = nodes.createExternalNode(Boolean.TRUE);
	private final INode<String> requestedCode = nodes.createExternalNode("");
	private final INode<String> activatedCode = nodes.createExternalNode("");
	private final IRONode<ELicenseApiStatus> status = nodes.createExternalNode(ELicenseApiStatus.NOT_LICENSED);
	private final IRONode<ELicenseApiType> type = nodes.createExternalNode(ELicenseApiType.NONE);
	private final IRONode<String> company = nodes.createExternalNode("");
	private final IRONode<String> computerId = nodes.createExternalNode("");
	private final IRONode<String> productId = nodes.createExternalNode(ProductType.PT_Capture_Viewer.name());
	private final IRONode<Boolean> serverState = nodes.createExternalNode(Boolean.FALSE);
	private final IRONode<Boolean> advancedMode = nodes.createExternalNode(Boolean.FALSE);
	private final INode<EndUserData> endUserData = nodes.createExternalNode((EndUserData) null);
	private final IRONode<String> expirationLbl = nodes.createExternalNode("");
	private final IRONode<String> expirationDate = nodes.createExternalNode("");
	private final INode<String> lastTimeRefresh = nodes.createExternalNode("");
	private final INode<Boolean> displayWarningConnection = nodes.createExternalNode(Boolean.FALSE);
	private String lastMsgError = "";

	public LicenseManagerOnline() {
		for (LICFeature f : LICFeature.values()) {
			featureNodes.put(f, new FeatureNode());
		}
		IRONode<Set<LICFeature>> granted = nodes.createExternalNode(Collections.unmodifiableSet(EnumSet.noneOf(LICFeature.class)));
		licenseFeatureNode = (ILicenseFeatureNode) Proxy.newProxyInstance(ILicenseFeatureNode.class.getClassLoader(),
				new Class<?>[] { ILicenseFeatureNode.class }, (proxy, method, args) -> {
					if (method.getName().equals("getFeatureNode")) {
						return featureNodes.get((LICFeature) args[0]);
					}
					try {
						return method.invoke(granted, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	private boolean refuse() {
		lastMsgError = REFUSED;
		failure.setValue(Boolean.TRUE);
		activated.setValue(Boolean.FALSE);
		return false;
	}

	@Override
	public ILicenseFeatureNode getLicenseFeatureNode() {
		return licenseFeatureNode;
	}

	@Override
	public IRONode<ProductType> getProductTypeNode() {
		return productTypeNode;
	}

	@Override
	public IRONode<Boolean> isProductLicensedNode() {
		return productLicensed;
	}

	@Override
	public IRONode<Boolean> getProductUpdateValidityNode() {
		return updateValidity;
	}

	@Override
	public IRONode<ELicenseNoticePeriodeState> getProductStateWarningNode() {
		return noticeState;
	}

	@Override
	public IRONode<Boolean> getFeaturesConsistencyWarning() {
		return consistencyWarning;
	}

	@Override
	public INode<Boolean> getLicenseActivated() {
		return activated;
	}

	@Override
	public INode<Boolean> getLicenseFailure() {
		return failure;
	}

	@Override
	public INode<String> getLicenseRequestedCode() {
		return requestedCode;
	}

	@Override
	public INode<String> getLicenseActivatedCode() {
		return activatedCode;
	}

	@Override
	public IRONode<ELicenseApiStatus> getLicenseStatus() {
		return status;
	}

	@Override
	public IRONode<ELicenseApiType> getLicenseType() {
		return type;
	}

	@Override
	public IRONode<String> getLicenseCompany() {
		return company;
	}

	@Override
	public IRONode<String> getLicenseComputerId() {
		return computerId;
	}

	@Override
	public IRONode<String> getLicenseProductId() {
		return productId;
	}

	@Override
	public IRONode<Boolean> getLicenseServerState() {
		return serverState;
	}

	@Override
	public IRONode<Boolean> getLicenseAdvancedMode() {
		return advancedMode;
	}

	@Override
	public INode<EndUserData> getLicenseEndUserData() {
		return endUserData;
	}

	@Override
	public IRONode<String> getLicenseExpirationLbl() {
		return expirationLbl;
	}

	@Override
	public IRONode<String> getLicenseExpirationDate() {
		return expirationDate;
	}

	@Override
	public INode<String> getLicenseLastTimeRefresh() {
		return lastTimeRefresh;
	}

	@Override
	public INode<Boolean> getDisplayWarningConnection() {
		return displayWarningConnection;
	}

	@Override
	public List<Packages> getPackageAvailableList() {
		return new ArrayList<>();
	}

	@Override
	public String getLastMsgError() {
		return lastMsgError;
	}

	@Override
	public void licensingRefresh() {
		refuse();
	}

	@Override
	public boolean onlineLicenseActivation() {
		return refuse();
	}

	@Override
	public boolean onlineLicenseRelease() {
		return refuse();
	}

	@Override
	public boolean trialRequest(EndUserData endUser) {
		return refuse();
	}

	@Override
	public String getCertificateActivationRequestName() {
		return "OfflineActivationRequest.xml";
	}

	@Override
	public String getCertificateReleaseRequestName() {
		return "OfflineReleaseRequest.xml";
	}

	@Override
	public boolean offlineActivationRequest(String[] certificate) {
		return refuse();
	}

	@Override
	public void offlineActivationRequestCancel() {
	}

	@Override
	public boolean offlineLicenseActivation(String certificate) {
		return refuse();
	}

	@Override
	public boolean offlineLicenseRelease(String[] certificate) {
		return refuse();
	}

	@Override
	public void saveEndUserFile(File folder) {
		write(new File(folder, "EndUser.txt"), "No end user: the product is not licensed.");
	}

	@Override
	public void saveLicenseLogFile(File folder) {
		write(new File(folder, "License.log"), "Product " + productTypeNode.getValue() + ", not licensed. " + lastMsgError);
	}

	private static void write(File file, String text) {
		try {
			file.getAbsoluteFile().getParentFile().mkdirs();
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			System.err.println("Cannot write " + file + ": " + e.getMessage());
		}
	}
}
