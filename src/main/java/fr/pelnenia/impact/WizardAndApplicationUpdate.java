/*
 * Updates in place every wizard and then every application found in the library folders named by
 * the application properties. main runs on the Swing event thread, fetches the HAL once and calls
 * update twice, first in wizard mode and then in application mode, both with the same properties
 * file, the emulator platform and the 64x128 mux. Each update call builds a properties manager
 * with two display flags forced off, initializes the HAL from GEK_APP_HOME/HAL, initializes
 * GekkoUtil, runs the mode's library loop and terminates the HAL. Inside a loop, an error on one
 * file is logged and the loop goes on to the next file. The nested WizAndAppApplication is the
 * minimal IApplication handed to GekkoUtil, and ConvertToWizard uses it too.
 */
package fr.pelnenia.impact;

import fr.pelnenia.impact.app.EnumBartDisplayMode;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.app.IBartServer;
import fr.pelnenia.impact.app.ICommandGuiServer;
import fr.pelnenia.impact.app.IFrameReaderManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.application.ICaptureMonitoring;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.io.AImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFileController;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.tools.HALHelper;
import fr.pelnenia.impact.presenter.tools.IHALHelper;
import fr.hcm.protocol.client.IProtocolClient;
import fr.m2m.capture.authentification.IAuthentificationServices;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.properties.IAutoProperty;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.resources.ILangManager;
import fr.m2m.resources.LangManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

/**
 * Holds only static members and the nested application class; it is never instantiated.
 */
public abstract class WizardAndApplicationUpdate  {

	/**
	 * Chooses which library update walks: Application runs updateApplications and Wizard runs
	 * updateWizards.
	 */
	private static enum EModeUpdate {
		Application,
		Wizard;
	} 
	
	/**
	 * The steps run in a fixed order: properties, HAL initialization, GekkoUtil, the mode's update
	 * loop, then HAL termination. Because the HAL is terminated at the end of each call, the
	 * second call from main can initialize the same instance again.
	 */
	private static void update(EModeUpdate modeUpdate, File appPropertiesFile, IHAL hal, EnumPlatform enumPlatform, EnumMuxUS enumMuxUS) {
		final IAppProperties appPropertiesManager = new AppPropertiesManager(appPropertiesFile, false, enumPlatform, enumMuxUS) {

			// Always reports manual mode with the value false; showFwFPS and showMemoryInfo both
			// return it, so both displays stay off during updates.
			private final IAutoProperty<Boolean> autoPropertyFalse = new IAutoProperty<Boolean>() {

				@Override
				public boolean isAutoMode() {
					return false;
				}

				@Override
				public Boolean getValue() {
					return false;
				}
				
			};
			
			@Override
			public IAutoProperty<Boolean> showFwFPS() {
				return autoPropertyFalse;
			}

			@Override
			public IAutoProperty<Boolean> showMemoryInfo() {
				return autoPropertyFalse;
			}
			
		};
		
		// The HAL reads its files from the HAL folder under GEK_APP_HOME; this one folder is
		// passed for all three root arguments of initialize.
		File halRootFile = new File(System.getenv("GEK_APP_HOME"),"HAL");
		hal.initialize(halRootFile, halRootFile, halRootFile, enumPlatform, enumMuxUS);

		// A new WizAndAppApplication wraps this call's properties, so each update call replaces
		// what GekkoUtil was given by the one before.
		GekkoUtil.initialize(new WizAndAppApplication(appPropertiesManager));
		
		switch (modeUpdate) {
			case Application: {
				updateApplications(appPropertiesManager, hal);
				break;
			}
			case Wizard: {
				updateWizards(appPropertiesManager, hal);
				break;
			}
			// Throws for any constant not handled above, so adding a mode without a case here
			// fails at once.
			default: {
				throw new UnsupportedOperationException();
			}
		}
		
		// Releasing the HAL here lets the next update call initialize it again.
		hal.terminate();
	}

	/**
	 * Ignores its arguments; everything comes from GEK_APP_HOME and the fixed platform and mux.
	 */
	public static void main(String[] args) {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					File appPropertiesFile = new File(System.getenv("GEK_APP_HOME") + "/cfg/application.properties");
					final IHAL hal = CaptureHalApiProvider.getHAL();
					// Wizards are updated before applications, and both calls use the HAL instance
					// fetched above.
					update(EModeUpdate.Wizard, appPropertiesFile, hal, EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128);
					update(EModeUpdate.Application, appPropertiesFile, hal, EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128);
					
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one facade with the four-argument constructor, without the node providers
	 * ConvertToWizard passes, and reuses it for every wizard in the library folder given by
	 * getWizardLibraryPath.
	 */
	private static void updateWizards(final IAppProperties appPropertiesManager, final IHAL hal){
		
		ImpactModelFacade impactModelFacade = new ImpactModelFacade(appPropertiesManager, new LangManager(appPropertiesManager), new HALHelper(hal), hal);
		List<WizardImpactDataFile> wizards = WizardImpactDataFileController.getSingleton().getWizardImpactDataFiles(new File(appPropertiesManager.getWizardLibraryPath()));

		for (WizardImpactDataFile wizard : wizards) {
			try {
				LogSettings.printLn("Update <" + wizard.getName() + "> wizard...");
				// The upcast fixes the static argument type as AImpactDataFile when the update
				// method is chosen.
				impactModelFacade.update((AImpactDataFile) wizard, hal);
				LogSettings.printLn("Updated !");
                // Between files, the loop asks the JVM to collect garbage and run finalizers, so
                // memory held for the last file can be freed before the next one loads. These
                // calls are only requests.
                System.gc();
                System.runFinalization();
                System.gc();
			} catch (Throwable t) {
				// Catching Throwable also covers Errors such as OutOfMemoryError; the stack trace
				// and message are logged, and the loop moves to the next file.
				t.printStackTrace();
				LogSettings.printLn("Update failed ! (" + t.getMessage() + ")");
			}
		}
	}
	
	/**
	 * Same steps as updateWizards, applied to the application files in the folder given by
	 * getApplicationLibraryPath.
	 */
	private static void updateApplications(final IAppProperties appPropertiesManager, final IHAL hal){
		
		ImpactModelFacade impactModelFacade = new ImpactModelFacade(appPropertiesManager, new LangManager(appPropertiesManager), new HALHelper(hal), hal);
		List<ApplicationImpactDataFile> apps = ApplicationImpactDataFileController.getSingleton().getApplicationImpactDataFiles(new File(appPropertiesManager.getApplicationLibraryPath()));

		for (ApplicationImpactDataFile app : apps) {
			try {
				LogSettings.printLn("Update <" + app.getName() + "> application...");
				impactModelFacade.update((AImpactDataFile) app, hal);
				LogSettings.printLn("Updated !");
                System.gc();
                System.runFinalization();
                System.gc();
			} catch (Throwable t) {
				t.printStackTrace();
				LogSettings.printLn("Update failed ! (" + t.getMessage() + ")");
			}
		}
	}
	
	/**
	 * A minimal IApplication for headless tools. getAppProperties is its only method that returns
	 * a value, and every other method throws UnsupportedOperationException, so code reached
	 * through GekkoUtil while it is installed may only read application properties.
	 */
	public static class WizAndAppApplication implements IApplication {

		/**
		 * Set once by the constructor and returned unchanged by getAppProperties.
		 */
		private final IAppProperties appPropertiesManager;
		
		public WizAndAppApplication(IAppProperties appPropertiesManager) {
			super();
			this.appPropertiesManager = appPropertiesManager;
		}
		
		@Override
		public boolean acceptBartClientConnection() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void clientBartDisconnected() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void changeBartMode(EnumBartDisplayMode bartDisplayMode, IModelImpact model) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void settingsBartUpdated() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void acquisitionRecordingStopped() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void acquisitionRecordingPause() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void acquisitionRecordingResume() {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean acceptCommandGuiClientConnection() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void clientCommandGuiDisconnected() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void launchGUI() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Throws even though a HAL exists; the update and conversion code hands the HAL straight
		 * to the facade instead.
		 */
		@Override
		public IHAL getHAL() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IHALHelper getHALHelper() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void quit(EnumQuitType enumQuitType) {
			throw new UnsupportedOperationException();
		}

		@Override
		public ILicenseManager getLicenseManager() {
			throw new UnsupportedOperationException();
		}

		@Override
		public ILangManager getLangManager() {
			throw new UnsupportedOperationException();
		}

		/**
		 * The only method of this class that does not throw; it returns the same manager passed to
		 * the constructor.
		 */
		@Override
		public IAppProperties getAppProperties() {
			return appPropertiesManager;
		}

		@Override
		public IAppPropertyNodesProvider getAppPropertyNodesProvider() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IAuthentificationServices getAuthentificationServices() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IAcquisitionController getControleAcquisition() {
			throw new UnsupportedOperationException();
		}

		@Override
		public ICaptureMonitoring getCaptureMonitoring() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Throws because callers build their own ImpactModelFacade and use it directly.
		 */
		@Override
		public IFacade getImpactModelFacade() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IFrameImpact getFrame() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IModelImpact getModelImpact(ModelMode mode, int numRafale) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void updateDateTime() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IFrameReaderManager getFrameReaderManager() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void updateGlobalLanguage() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setViews(List<IView> views) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void removeViews() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void diffuseMessage(String string) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void saveRecoveryApplication() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void updateAcquisitionInformationWithTimerFrequency(double timeAxisStep) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void updateAcquisitionInformationSafe() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void updateAcquisitionInformation(IImmutableModelImpact[] modelImpact, AcquisitionInformationNode acquisitionInformationNode, ModelMode mode) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void updateAcquisitionInformationWithPrf(double[] prf) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void updateAcquisitionInformation() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IProtocolClient getHCMProtocolClient() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void createApplicationFromWizard(WizardImpactDataFile wizard, File dstFolder) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void saveApplicationAs(ApplicationImpactDataFile applicationImpactDataFile, File dstFolder) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void saveApplication(ApplicationImpactDataFile applicationImpactDataFile) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void saveInspection(InspectionImpactDataFile inspectionImpactDataFile) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void saveAnalysis(InspectionImpactDataFile inspectionImpactDataFile) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void saveAnalysisAs(InspectionImpactDataFile inspectionImpactDataFile, File dstFolder) {
			throw new UnsupportedOperationException();	
		}

		@Override
		public IBartServer getBartServer() {
			throw new UnsupportedOperationException();
		}

		@Override
		public ICommandGuiServer getCommandGuiServer() {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean isGuiReady() {
			throw new UnsupportedOperationException();
		}

		@Override
		public IRONode<Boolean> getToggleAppEnabledNode() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setVetoOnSettings(boolean vetoOnSettings) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean vetoOnSettings() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void pushSettingsTask(Runnable r) {
			throw new UnsupportedOperationException();
		}

		/**
		 * Like the no-argument updateDateTime, this overload throws, since these tools never
		 * change the clock.
		 */
		@Override
		public void updateDateTime(int hrOffset, int mnOffset) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setVetoOnPartialSettings(boolean vetoOnPartialSettings) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean vetoOnPartialSettings() {
			throw new UnsupportedOperationException();
		}
		
	}
	
}
