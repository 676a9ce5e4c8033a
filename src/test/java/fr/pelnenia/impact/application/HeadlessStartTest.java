package fr.pelnenia.impact.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;
import fr.pelnenia.impact.core.SimulationProperties;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import m2m.capture.PlatformTools;
import m2m.capture.application.IApplication;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's start without its window, as LaunchApp does it: environment, emulated device,
 * settings of home/cfg, licence (refusing), languages, users, model facade with the factory
 * preferences, acquisition controller, registration in GekkoUtil. Run in its own JVM with a
 * temporary user folder as the external repository and log folder. The application classes are
 * reached by name: they enter the build with the main window's contracts, and the test waits for
 * them (skipped before). The start opens the front-panel link and the quit closes it (A9).
 */
class HeadlessStartTest {

	private static final String LAUNCH_APP = "fr.pelnenia.impact.application.LaunchApp";

	private static Object call(Object target, String name, Object... args) throws Exception {
		for (Method m : target.getClass().getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		throw new NoSuchMethodException(name);
	}

	/** The child JVM's main: starts the application and prints what the test checks. */
	public static void main(String[] args) throws Exception {
		Class<?> launch = Class.forName(LAUNCH_APP);
		Object app = launch.getMethod("start", EnumPlatform.class, EnumMuxUS.class, boolean.class).invoke(null, EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128, false);
		Object registered = Class.forName("fr.pelnenia.impact.application.GekkoUtil").getMethod("getApplication").invoke(null);
		System.out.println("registered=" + (registered == app && launch.getMethod("getApplication").invoke(null) == app));
		Object hal = call(app, "getHAL");
		System.out.println("platform=" + call(hal, "getPlatform") + " " + call(hal, "getMuxUS"));
		System.out.println("internal=" + call(call(app, "getAppProperties"), "getInternalRepositoryPath"));
		Object facade = call(app, "getImpactModelFacade");
		System.out.println("language=" + call(call(call(facade, "getPreferencesNode"), "getValue"), "getLanguageId"));
		Object context = Class.forName("fr.pelnenia.impact.core.DefaultContext").getMethod("getGlobalContext").invoke(null);
		System.out.println("context=" + (context != null && call(facade, "getGlobalContext") == context));
		Object licence = call(app, "getLicenseManager");
		System.out.println("product=" + call(call(licence, "getProductTypeNode"), "getValue"));
		Object feature = call(call(licence, "getLicenseFeatureNode"), "getFeatureNode", LICFeature.LICF_Analyze_View_3D_Usable);
		System.out.println("licensed3D=" + call(feature, "getValue"));
		System.out.println("acquiring=" + call(call(app, "getControleAcquisition"), "isStarted"));
		System.exit(0);
	}

	@TempDir
	Path user;

	@Test
	void startsHeadlessOnTheEmulatedDeviceWithLicensedFeaturesOff() throws Exception {
		boolean built;
		try {
			Class.forName(LAUNCH_APP);
			built = true;
		} catch (ClassNotFoundException e) {
			built = false;
		}
		assumeTrue(built, "application classes not in this build yet");
		ChildJvm.Result r = ChildJvm.run(HeadlessStartTest.class, user);
		assertEquals(0, r.status, r.output);
		assertEquals("true", r.get("registered"), r.output);
		assertEquals("SALAMANDER_EMU MUX_64x128", r.get("platform"));
		assertTrue(r.get("internal").endsWith("InternalRepository"), r.get("internal"));
		assertEquals("en", r.get("language"));
		assertEquals("true", r.get("context"));
		assertEquals("false", r.get("licensed3D"));
		assertEquals("false", r.get("acquiring"));
		// the factory preferences were copied into the user's repository at first start
		assertTrue(Files.exists(user.resolve("repository/Preferences.xml")), r.output);
		// the user libraries of the external repository were created
		assertTrue(Files.isDirectory(user.resolve("repository/application files")), r.output);
	}

	/** The child JVM's main of the next start: the program's own main, without its window. */
	public static final class NextStart {
		public static void main(String[] args) throws Exception {
			System.setProperty("impact.headless", "true");
			LaunchApp.main(args);
			System.out.println("platform=" + GekkoUtil.getApplication().getHAL().getPlatform() + " " + GekkoUtil.getApplication().getHAL().getMuxUS());
			System.exit(0);
		}
	}

	/** The child JVM's main: the program's own main without its window, then the quit by shutdown. */
	public static final class StartAndShutdown {
		public static void main(String[] args) throws Exception {
			System.setProperty("impact.headless", "true");
			LaunchApp.main(args);
			GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
		}
	}

	@Test
	void opensTheFrontPanelLinkAtStartAndShutsDownThroughIt() throws Exception {
		ChildJvm.Result r = ChildJvm.run(StartAndShutdown.class, user);
		assertEquals(0, r.status, r.output);
		int start = r.output.indexOf("HCM: connect failed");
		int quit = r.output.indexOf("Quit: SHUTDOWN");
		assertTrue(start >= 0 && quit > start, r.output);
		// the link never connects here: ready, alive period and watchdog at start, then watchdog and
		// shutdown at quit, are each only logged
		assertEquals(3, r.output.substring(start, quit).split("Not connected to HCM", -1).length - 1, r.output);
		assertEquals(2, r.output.substring(quit).split("Not connected to HCM", -1).length - 1, r.output);
	}

	@Test
	void startsOnTheEmulatedSystemChosenInTheProgram() throws Exception {
		// what the system information page writes when another instrument is confirmed
		SimulationProperties chosen = new SimulationProperties();
		chosen.setHwIdRaw(PlatformTools.EnumMuxSimul.PANTHER_64x128.getHwIdRaw());
		chosen.save(user.resolve("repository/simulation.properties").toFile());
		ChildJvm.Result r = ChildJvm.run(NextStart.class, user);
		assertEquals(0, r.status, r.output);
		assertEquals("PANTHER_EMU MUX_64x128", r.get("platform"), r.output);
	}
}
