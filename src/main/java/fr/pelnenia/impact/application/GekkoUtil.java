package fr.pelnenia.impact.application;

import fr.pelnenia.impact.app.IBartServer;
import fr.pelnenia.impact.app.ICommandGuiServer;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import m2m.capture.application.IApplication;

/**
 * Holds the application in use (the program, or a batch tool's headless application).
 */
public final class GekkoUtil {

	private static volatile IApplication application;

	private GekkoUtil() {
	}

	/** Registers the application in use; later calls replace it. */
	public static void initialize(IApplication app) {
		application = app;
	}

	@SuppressWarnings("unchecked")
	public static <T extends IApplication> T getApplication() {
		if (application == null)
			LaunchApp.startForDemo(); // a demo main run alone starts the program it shows a part of
		return (T) application;
	}

	/** Main window of the application in use. */
	public static IFrameImpact getFrame() {
		return getApplication().getFrame();
	}

	/** Bart server of the application in use. */
	public static IBartServer getBartServer() {
		return getApplication().getBartServer();
	}

	/** Remote command server of the application in use. */
	public static ICommandGuiServer getCommandGuiServer() {
		return getApplication().getCommandGuiServer();
	}
}
