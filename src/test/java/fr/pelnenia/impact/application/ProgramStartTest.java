package fr.pelnenia.impact.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.main.UiImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.UiInfoSystem;
import fr.pelnenia.impact.presenter.tools.navigation.homeicon.SystemIconPanel;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's start with its window, through LaunchApp.main as the launch script runs it (own
 * JVM, on the display of the test run): the main window shows the home page, the refusing
 * licence shows its failure popup, and the Equipment and Home steps switch the page. On the emulated
 * Panther, the start offers the connection steps (B10); a fibre connection without adapter finds
 * nothing and goes back to the fibre step to retry. With the battery service set, the top bar shows
 * the platform's logo, the emulated device having no battery (A16). A version chosen on the system
 * information page and rebooted into is the active one at the next start (C2).
 */
class ProgramStartTest {

	private static String onEdt(java.util.function.Supplier<Object> probe) throws Exception {
		AtomicReference<Object> r = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> r.set(probe.get()));
		return String.valueOf(r.get());
	}

	/** The child JVM's main: starts the program and prints what the test checks. */
	public static void main(String[] args) throws Exception {
		LaunchApp.main(new String[0]);
		FrameImpact frame = (FrameImpact) GekkoUtil.getFrame();
		UiImpact ui = frame.getUiImpact();
		System.out.println("visible=" + onEdt(frame::isShowing));
		System.out.println("page=" + onEdt(() -> ui.getLayeredPane().getCurrentKey()));
		System.out.println("homeShowing=" + onEdt(() -> ui.getUiAccueil().isShowing()));
		System.out.println("licensed=" + GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode().getValue());
		System.out.println("licenceFailureShown=" + onEdt(() -> ui.getImpactNavigationPanel().getLicenseFailurePopup().isShowing()));
		System.out.println("platformLogo=" + onEdt(() -> ui.getImpactNavigationPanel().getSystemIconPanel().isShowing()));
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Equipement", null));
		SwingUtilities.invokeAndWait(() -> { });
		System.out.println("afterEquipment=" + onEdt(() -> ui.getLayeredPane().getCurrentKey()));
		SwingUtilities.invokeAndWait(() -> EventBus.publish("Home", null));
		SwingUtilities.invokeAndWait(() -> { });
		System.out.println("afterHome=" + onEdt(() -> ui.getLayeredPane().getCurrentKey()));
		SwingUtilities.invokeAndWait(frame::dispose);
		System.exit(0);
	}

	private static void publish(String topic) throws Exception {
		SwingUtilities.invokeAndWait(() -> EventBus.publish(topic, null));
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The child JVM's main: runs the demo mains named and prints the frames they show. */
	public static final class DemoMains {
		public static void main(String[] args) throws Exception {
			for (String demo : args)
				Class.forName(demo).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			System.out.println("frames=" + onEdt(() -> java.util.Arrays.stream(java.awt.Frame.getFrames()).filter(java.awt.Frame::isShowing).count()));
			System.out.println("program=" + (LaunchApp.getApplication() != null));
			System.exit(0);
		}
	}

	@Test
	void demoMainsOpenTheirFramesInsideTheProgram() throws Exception {
		String gui = "fr.pelnenia.impact.gui.";
		ChildJvm.Result r = ChildJvm.run(DemoMains.class, user, false, gui + "accueil.BrowseCellRenderer", gui + "reglages.jobdetails.JobFieldCellRenderer",
				gui + "controle.relecture.UiListeIndications", gui + "controle.rapport.RapportItemCellRenderer");
		assertEquals("4", r.get("frames"), r.output);
		assertEquals("true", r.get("program"), r.output);
		r = ChildJvm.run(DemoMains.class, user, false, gui + "reglages.UiResumeReglage");
		assertEquals("2", r.get("frames"), r.output);
	}

	/** The child JVM's main on the emulated Panther. */
	public static final class PantherStart {
		public static void main(String[] args) throws Exception {
			System.setProperty("impact.platform", "PANTHER_EMU");
			LaunchApp.main(new String[0]);
			UiAccueil home = ((FrameImpact) GekkoUtil.getFrame()).getUiImpact().getUiAccueil();
			if (Boolean.parseBoolean(onEdt(() -> home.getLicenseAgreementPopup().isShowing())))
				publish("Home_LicenseAgreementPopup_Agree");
			System.out.println("connection=" + onEdt(() -> home.getPantherConnectionPopup().isShowing()));
			publish("Home_PantherConnection_Fiber");
			publish("Home_PantherFiberConnection_Valid");
			System.out.println("result=" + onEdt(() -> home.getPantherFiberConnectionValidPopup().isShowing()));
			publish("Home_PantherFiberConnection_Detection_Valid");
			System.out.println("retry=" + onEdt(() -> home.getPantherFiberConnectionPopup().isShowing() && !home.getPantherFiberConnectionValidPopup().isShowing()));
			SwingUtilities.invokeAndWait(((FrameImpact) GekkoUtil.getFrame())::dispose);
			System.exit(0);
		}
	}

	@TempDir
	Path user;

	@Test
	void pantherStartOffersTheConnectionAndRetriesAFibreConnectionWithoutAdapter() throws Exception {
		ChildJvm.Result r = ChildJvm.run(PantherStart.class, user, false);
		assertEquals(0, r.status, r.output);
		assertEquals("true", r.get("connection"), r.output);
		assertEquals("true", r.get("result"), r.output);
		assertEquals("true", r.get("retry"), r.output);
	}

	/** The child JVM's main: starts the program and prints whether the top bar shows a platform logo. */
	public static final class BatteryStart {
		public static void main(String[] args) throws Exception {
			LaunchApp.main(new String[0]);
			SystemIconPanel icon = ((FrameImpact) GekkoUtil.getFrame()).getUiImpact().getImpactNavigationPanel().getSystemIconPanel();
			for (int i = 0; i < 50 && !Boolean.parseBoolean(onEdt(icon::isShowing)); i++)
				Thread.sleep(100);
			System.out.println("platformLogo=" + onEdt(() -> icon.isShowing() && ((JLabel) icon.getComponent(0)).getIcon().getIconWidth() > 0));
			SwingUtilities.invokeAndWait(((FrameImpact) GekkoUtil.getFrame())::dispose);
			System.exit(0);
		}
	}

	/** A copy of the program home, in the test's folder. */
	private Path copyOfHome() throws Exception {
		Path home = user.resolve("home");
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME")), home.toFile());
		return home;
	}

	@Test
	void batteryServiceShowsThePlatformLogoOfADeviceWithoutBattery() throws Exception {
		Path home = copyOfHome();
		Path settings = home.resolve("cfg/application.properties");
		Files.writeString(settings, Files.readString(settings).replace("EnableBatteryService=false", "EnableBatteryService=true"));
		ChildJvm.Result r = ChildJvm.run(BatteryStart.class, home, user, false);
		assertEquals(0, r.status, r.output);
		assertTrue(r.output.contains("Battery service started"), r.output);
		assertEquals("true", r.get("platformLogo"), r.output);
	}

	/**
	 * The child JVM's main: prints the versions of the system information page (the active one
	 * starred), then reboots into the version named, if any, by its status cell and the confirmation.
	 */
	public static final class VersionStart {
		public static void main(String[] args) throws Exception {
			LaunchApp.main(new String[0]);
			UiInfoSystem info = ((FrameImpact) GekkoUtil.getFrame()).getUiImpact().getUiInfoSystem();
			publish("Home_SystemInformationPopup");
			SwingUtilities.invokeAndWait(() -> info.getTabButton().setSelectedItem(UiInfoSystem.EnumTabMain.VERSION_TAB));
			System.out.println("versions=" + onEdt(() -> info.getListVersion().stream().map(v -> v.getVersionName() + (v.isActiveVersion() ? "*" : ""))
					.collect(Collectors.joining(" "))));
			if (args.length > 0) {
				SwingUtilities.invokeAndWait(() -> {
					JTable table = info.getImpactScrollPaneVersionTable().getView();
					int row = info.getListVersion().stream().map(v -> v.getVersionName()).collect(Collectors.toList()).indexOf(args[0]);
					Rectangle status = table.getCellRect(row, table.getColumnCount() - 1, false);
					table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, status.x + status.width / 2,
							status.y + status.height / 2, 1, false, MouseEvent.BUTTON1));
				});
				SwingUtilities.invokeAndWait(info.getBootablePopup().getBtnValider()::doClick);
			}
			SwingUtilities.invokeAndWait(((FrameImpact) GekkoUtil.getFrame())::dispose);
			System.exit(0);
		}
	}

	@Test
	void rebootIntoAVersionMakesItTheActiveOneAtTheNextStart() throws Exception {
		Path home = copyOfHome();
		Files.createDirectories(home.resolve("versions/1.0"));
		Files.createDirectories(home.resolve("versions/1.1"));
		ChildJvm.Result r = ChildJvm.run(VersionStart.class, home, user, false, "1.0");
		assertEquals(0, r.status, r.output);
		assertEquals("1.1* 1.0", r.get("versions"), r.output);
		r = ChildJvm.run(VersionStart.class, home, user, false);
		assertEquals("1.1 1.0*", r.get("versions"), r.output);
	}

	@Test
	void startsOnTheHomePageWithTheLicenceRefused() throws Exception {
		ChildJvm.Result r = ChildJvm.run(ProgramStartTest.class, user, false);
		assertEquals(0, r.status, r.output);
		assertEquals("true", r.get("visible"), r.output);
		assertEquals(EnumNavigationMenu.ACCUEIL.name(), r.get("page"), r.output);
		assertEquals("true", r.get("homeShowing"), r.output);
		assertEquals("false", r.get("licensed"), r.output);
		assertEquals("true", r.get("licenceFailureShown"), r.output);
		assertEquals("false", r.get("platformLogo"), r.output);
		assertEquals(EnumNavigationMenu.PREPVERIF.name(), r.get("afterEquipment"), r.output);
		assertEquals(EnumNavigationMenu.ACCUEIL.name(), r.get("afterHome"), r.output);
	}
}
