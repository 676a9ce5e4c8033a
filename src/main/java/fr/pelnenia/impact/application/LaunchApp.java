package fr.pelnenia.impact.application;

import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.license.LicenseManagerOnline;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.pelnenia.impact.core.AppPropertiesManager;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.SimulationProperties;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import m2m.capture.PlatformTools;
import m2m.capture.application.IApplication;
import m2m.capture.application.CaptureUncaughtExceptionHandler;

import java.io.File;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventServiceExistsException;
import org.bushe.swing.event.EventServiceLocator;
import org.bushe.swing.event.SwingEventService;

/**
 * The program's main. Reads the environment (GEK_APP_HOME: settings and shipped resources,
 * GEK_LOG_HOME: logs, GEK_CAPTURE_REPOSITORY_EXTERNAL: user libraries), picks the emulated
 * platform (system properties impact.platform / impact.mux, else the one chosen last in the
 * program, SALAMANDER_EMU with MUX_64x128 by default), initializes the device, reads the settings, builds the application and opens the
 * main window (FrameImpact, an IFrameImpact) on the event thread. With -Dimpact.headless=true the
 * start stops before the window.
 */
public final class LaunchApp {

	private static volatile ImpactApplication application;

	private LaunchApp() {
	}

	public static IApplication getApplication() {
		return application;
	}

	/** Environment variable, or the system property of the same name. */
	private static String env(String name) {
		String value = System.getenv(name);
		return value != null ? value : System.getProperty(name);
	}

	/**
	 * Headless start: device initialized on the emulated platform under the log home, settings
	 * read from GEK_APP_HOME/cfg/application.properties, application registered in GekkoUtil, link
	 * to the hardware control module (front panel) opened.
	 */
	public static ImpactApplication start(EnumPlatform platform, EnumMuxUS mux, boolean withWindow) {
		String appHome = env("GEK_APP_HOME");
		String logHome = env("GEK_LOG_HOME");
		if (appHome == null)
			throw new IllegalStateException("GEK_APP_HOME is not set");
		if (env("GEK_CAPTURE_REPOSITORY_EXTERNAL") == null)
			throw new IllegalStateException("GEK_CAPTURE_REPOSITORY_EXTERNAL is not set");
		handOnSubscriberErrors();
		IHAL hal = CaptureHalApiProvider.getHAL();
		File halRoot = new File(appHome, "HAL");
		hal.initialize(halRoot, halRoot, logHome == null ? halRoot : new File(logHome), platform, mux);
		// the settings name the software after the product type of the licence
		ILicenseManager licenseManager = new LicenseManagerOnline();
		IAppProperties appProperties = new AppPropertiesManager(new File(appHome, "cfg/application.properties"), false, hal.getPlatform(), hal.getMuxUS(), "",
				licenseManager.getProductTypeNode());
		LogSettings.printLn("Start on ", hal.getPlatform(), " ", hal.getMuxUS());
		application = new ImpactApplication(appProperties, hal, licenseManager, withWindow ? LaunchApp::createFrame : null);
		application.openHCMLink();
		return application;
	}

	/**
	 * The event bus hands the errors of its subscribers to the handler of the publishing thread (the
	 * program's handler) instead of only logging them.
	 */
	private static void handOnSubscriberErrors() {
		try {
			EventServiceLocator.setEventService(EventServiceLocator.SERVICE_NAME_EVENT_BUS, new SwingEventService() {
				@Override
				protected void handleException(String action, Object event, String topic, Object eventObj, Throwable e,
						StackTraceElement[] callingStack, String sourceString) {
					Thread t = Thread.currentThread();
					t.getUncaughtExceptionHandler().uncaughtException(t, e);
				}
			});
		} catch (EventServiceExistsException e) {
			throw new IllegalStateException("the event bus was used before the start", e);
		}
	}

	/** The main window, decorated as the settings say. */
	private static IFrameImpact createFrame() {
		return new FrameImpact(application.getAppPropertyNodesProvider().getWindowDecoratedNode().getValue());
	}

	/**
	 * Start for a demo main that shows a part of the program: the default emulated platform and the
	 * main window, which is left out when the caller is a class initializer (the event thread
	 * building the window would wait for that class).
	 */
	static synchronized void startForDemo() {
		if (application != null)
			return;
		boolean inInitializer = java.util.Arrays.stream(new Throwable().getStackTrace()).anyMatch(e -> "<clinit>".equals(e.getMethodName()));
		ImpactApplication app = start(EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128, !inInitializer);
		if (!inInitializer)
			try {
				SwingUtilities.invokeAndWait(app::launchGUI);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
	}

	/** End of the start: the home screen is up. */
	public static void stopAppLaunch() {
		LogSettings.printLn("Application started");
	}

	public static void main(String[] args) throws Exception {
		// the emulated system chosen in the program last (simulation file of the user folder)
		PlatformTools.EnumMuxSimul simul = SimulationProperties.load(new File(env("GEK_CAPTURE_REPOSITORY_EXTERNAL"), "simulation.properties")).getMuxSimul();
		EnumPlatform platform = EnumPlatform.valueOf(System.getProperty("impact.platform", simul == null ? EnumPlatform.SALAMANDER_EMU.name() : simul.getEnumPlatform().name()));
		EnumMuxUS mux = EnumMuxUS.valueOf(System.getProperty("impact.mux", simul == null ? EnumMuxUS.MUX_64x128.name() : simul.getEnumMuxUS().name()));
		boolean headless = Boolean.getBoolean("impact.headless");
		SwingUtilities.invokeAndWait(() -> {
			ImpactApplication app = start(platform, mux, !headless);
			Thread.setDefaultUncaughtExceptionHandler(new CaptureUncaughtExceptionHandler(app));
			if (!headless)
				app.launchGUI();
		});
	}
}
