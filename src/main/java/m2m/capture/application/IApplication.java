/*
 * Declares the services and callbacks the rest of the program reaches through GekkoUtil's current
 * application. They cover server callbacks for client connections and recording state, saving of
 * application, inspection and analysis files, and refreshes of acquisition information. The one
 * static helper works through that same current application and depends on setVetoOnSettings and
 * vetoOnSettings reading and writing one flag consistently.
 */
package m2m.capture.application;

import fr.hcm.protocol.client.IProtocolClient;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.hal.IHAL;
import fr.m2m.resources.ILangManager;
import fr.pelnenia.impact.app.EnumBartDisplayMode;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.app.IBartServer;
import fr.pelnenia.impact.app.ICommandGuiServer;
import fr.pelnenia.impact.app.IFrameReaderManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.application.ICaptureMonitoring;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.tools.IHALHelper;

import java.io.File;
import java.util.List;

/**
 * The running program: its settings, device, licence, languages, users, model facade, acquisition
 * controller, main window and the servers it offers; GekkoUtil holds the one in use.
 */
public interface IApplication {

	/** How the program ends. */
	enum EnumQuitType {
		SHUTDOWN,
		REBOOT,
		LOGOFF,
		RESTART_FAILURE
	}

	/**
	 * Runs r with the veto on settings set (settings changes made by r are not sent to the
	 * device), then puts the veto back as it was.
	 */
	static void runWithVetoOnSettings(Runnable r) {
		// The application is fetched on each call, so GekkoUtil must already hold one when the
		// helper runs.
		IApplication application = GekkoUtil.getApplication();
		// Keeping the previous value lets calls nest: an inner call restores true, and only the
		// outermost restores the value from before.
		boolean veto = application.vetoOnSettings();
		application.setVetoOnSettings(true);
		// The finally block restores the flag even when r throws; the exception still reaches the
		// caller.
		try {
			r.run();
		} finally {
			application.setVetoOnSettings(veto);
		}
	}

	boolean acceptBartClientConnection();

	void clientBartDisconnected();

	void changeBartMode(EnumBartDisplayMode bartDisplayMode, IModelImpact model);

	void settingsBartUpdated();

	void acquisitionRecordingStopped();

	void acquisitionRecordingPause();

	void acquisitionRecordingResume();

	boolean acceptCommandGuiClientConnection();

	void clientCommandGuiDisconnected();

	void launchGUI();

	IHAL getHAL();

	IHALHelper getHALHelper();

	void quit(EnumQuitType enumQuitType);

	ILicenseManager getLicenseManager();

	ILangManager getLangManager();

	IAppProperties getAppProperties();

	IAppPropertyNodesProvider getAppPropertyNodesProvider();

	IAuthentificationServices getAuthentificationServices();

	IAcquisitionController getControleAcquisition();

	ICaptureMonitoring getCaptureMonitoring();

	IFacade getImpactModelFacade();

	IFrameImpact getFrame();

	IModelImpact getModelImpact(ModelMode mode, int numRafale);

	void updateDateTime();

	void updateDateTime(int hrOffset, int mnOffset);

	IFrameReaderManager getFrameReaderManager();

	void updateGlobalLanguage();

	void setViews(List<IView> views);

	void removeViews();

	void diffuseMessage(String string);

	void saveRecoveryApplication();

	void updateAcquisitionInformationWithTimerFrequency(double timeAxisStep);

	void updateAcquisitionInformationSafe();

	void updateAcquisitionInformation(IImmutableModelImpact[] modelImpact, AcquisitionInformationNode acquisitionInformationNode, ModelMode mode);

	void updateAcquisitionInformationWithPrf(double[] prf);

	void updateAcquisitionInformation();

	IProtocolClient getHCMProtocolClient();

	void createApplicationFromWizard(WizardImpactDataFile wizard, File dstFolder);

	void saveApplicationAs(ApplicationImpactDataFile applicationImpactDataFile, File dstFolder);

	void saveApplication(ApplicationImpactDataFile applicationImpactDataFile);

	void saveInspection(InspectionImpactDataFile inspectionImpactDataFile);

	void saveAnalysis(InspectionImpactDataFile inspectionImpactDataFile);

	void saveAnalysisAs(InspectionImpactDataFile inspectionImpactDataFile, File dstFolder);

	IBartServer getBartServer();

	ICommandGuiServer getCommandGuiServer();

	boolean isGuiReady();

	IRONode<Boolean> getToggleAppEnabledNode();

	/**
	 * runWithVetoOnSettings expects vetoOnSettings to return what this method last set.
	 */
	void setVetoOnSettings(boolean vetoOnSettings);

	boolean vetoOnSettings();

	void pushSettingsTask(Runnable r);

	/**
	 * This flag is separate from the settings veto; runWithVetoOnSettings neither reads nor
	 * restores it.
	 */
	void setVetoOnPartialSettings(boolean vetoOnPartialSettings);

	boolean vetoOnPartialSettings();
}
