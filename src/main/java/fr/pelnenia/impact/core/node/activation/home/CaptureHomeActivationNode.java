/*
 * Groups the activation nodes of the modules reachable from the home screen into one tree, with a
 * few groups holding nested sub-module nodes. Each node is created with its owner and stays the
 * same instance, and each one starts enabled because a ModuleActivationNode's enabled node starts
 * true. A node's value comes only from its own enabled node, so disabling a group does not change
 * the value of any nested node.
 */
package fr.pelnenia.impact.core.node.activation.home;

import fr.pelnenia.impact.core.node.activation.ModuleActivationNode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.ApplicationEditionActivationNode;

/**
 * Activation of the modules reachable from the home screen.
 */
public class CaptureHomeActivationNode extends ModuleActivationNode {
	/** Applications: management (library) and edition (with the inspection). */
	public static class ApplicationActivationNode extends ModuleActivationNode {
		/**
		 * Library management sub-module, built once per ApplicationActivationNode. It is enabled
		 * and disabled separately from the application node itself.
		 */
		private final ModuleActivationNode management = new ModuleActivationNode();
		/**
		 * Kept with its own type so its getter returns it without a cast.
		 */
		private final ApplicationEditionActivationNode edition = new ApplicationEditionActivationNode();

		public ModuleActivationNode getApplicationManagementActivationNode() {
			return management;
		}

		public ApplicationEditionActivationNode getApplicationEditionActivationNode() {
			return edition;
		}
	}

	/** Analysis, with the management of the recorded inspections. */
	public static class AnalysisActivationNode extends ModuleActivationNode {
		/**
		 * Management of the recorded inspections, switched separately from the analysis node.
		 */
		private final ModuleActivationNode management = new ModuleActivationNode();

		public ModuleActivationNode getAnalysisManagementActivationNode() {
			return management;
		}
	}

	/**
	 * Each module field is a separate node, so disabling one home module leaves the values of the
	 * others unchanged.
	 */
	private final ModuleActivationNode wizard = new ModuleActivationNode();
	private final ApplicationActivationNode application = new ApplicationActivationNode();
	private final AnalysisActivationNode analysis = new AnalysisActivationNode();
	private final ModuleActivationNode userManagement = new ModuleActivationNode();
	private final ModuleActivationNode errorReports = new ModuleActivationNode();
	private final ModuleActivationNode systemInfoAndLicense = new ModuleActivationNode();
	private final ModuleActivationNode preferences = new ModuleActivationNode();
	private final ModuleActivationNode screenShot = new ModuleActivationNode();
	private final ModuleActivationNode goToWindowsAccess = new ModuleActivationNode();

	/**
	 * Every getter returns the same final instance on each call, so listeners and bindings set on
	 * a returned node stay attached.
	 */
	public ModuleActivationNode getWizardActivationNode() {
		return wizard;
	}

	public ApplicationActivationNode getApplicationActivationNode() {
		return application;
	}

	public AnalysisActivationNode getAnalysisActivationNode() {
		return analysis;
	}

	public ModuleActivationNode getUserManagementActivationNode() {
		return userManagement;
	}

	public ModuleActivationNode getErrorReportsActivationNode() {
		return errorReports;
	}

	public ModuleActivationNode getSystemInfoAndLicenseActivationNode() {
		return systemInfoAndLicense;
	}

	public ModuleActivationNode getPreferencesActivationNode() {
		return preferences;
	}

	public ModuleActivationNode getScreenShotActivationNode() {
		return screenShot;
	}

	public ModuleActivationNode getGoToWindowsAccessActivationNode() {
		return goToWindowsAccess;
	}
}
