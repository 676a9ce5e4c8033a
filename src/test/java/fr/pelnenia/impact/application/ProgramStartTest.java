package fr.pelnenia.impact.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
 * licence shows its failure popup, and the Equipment and Home steps switch the page.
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

	@TempDir
	Path user;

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
