package fr.pelnenia.impact.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.main.UiImpact;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's start with its window, through LaunchApp.main as the launch script runs it (own
 * JVM, on the display of the test run): the main window shows the home page, the refusing
 * licence shows its failure popup, and the Equipment and Home steps switch the page. On the emulated
 * Panther, the start offers the connection steps (B10); a fibre connection without adapter finds
 * nothing and goes back to the fibre step to retry.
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

	@Test
	void startsOnTheHomePageWithTheLicenceRefused() throws Exception {
		ChildJvm.Result r = ChildJvm.run(ProgramStartTest.class, user, false);
		assertEquals(0, r.status, r.output);
		assertEquals("true", r.get("visible"), r.output);
		assertEquals(EnumNavigationMenu.ACCUEIL.name(), r.get("page"), r.output);
		assertEquals("true", r.get("homeShowing"), r.output);
		assertEquals("false", r.get("licensed"), r.output);
		assertEquals("true", r.get("licenceFailureShown"), r.output);
		assertEquals(EnumNavigationMenu.PREPVERIF.name(), r.get("afterEquipment"), r.output);
		assertEquals(EnumNavigationMenu.ACCUEIL.name(), r.get("afterHome"), r.output);
	}
}
