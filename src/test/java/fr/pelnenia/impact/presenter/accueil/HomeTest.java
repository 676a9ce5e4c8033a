/*
 * Drives the running home page through its Swing components and event-bus topics, as a user does,
 * and checks the files on disk and the screens shown afterwards. One window is started once and
 * shared by every test, together with the libraries on disk; the inspection helper fails if its
 * folder already exists, so each test creates its own names. Helpers run work on the event
 * dispatch thread through onEdt, click tab buttons, reload and expand the trees, select rows by
 * file, type into fields and record inspections through the device's acquisition engine. The tests
 * chain these steps: create files, select them, publish a topic, then check the disk or the
 * screen.
 */
package fr.pelnenia.impact.presenter.accueil;

import fr.pelnenia.impact.gui.reglages.layouts.UiRelectureLayouts;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.uimodel.EnumScanType;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import javax.swing.JTextField;

import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.settings.data.implementations.base.Gate;
import fr.m2m.hal.settings.data.implementations.base.Salvo;
import fr.m2m.hal.settings.data.implementations.base.TransducerReception;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PlateformProperties;
import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.WizardImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTreeNodeUtil;
import fr.pelnenia.impact.gui.accueil.ImpactTree.InspectionImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.UiAccueil;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.popup.saveas.ASaveAsFilePopup;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.gui.main.UiImpact;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureMergeAction;
import fr.pelnenia.impact.presenter.accueil.merge.CaptureMergeContext;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications;
import fr.pelnenia.impact.presenter.controle.relecture.ReviewTest;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.popup.browse.ABrowsePopupPr;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FileUtils;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The home page from the program's start: the library trees (B1), the clean-up (B5), the merge (B6) and the opening
 * (B7; applications and wizards: FactoryStartTest) of inspections recorded by the program, the file operations on
 * the libraries (B2), the general preferences page (B15).
 */
public class HomeTest {

	/**
	 * Set once in start and shared by all tests, so anything a test leaves open or on disk is
	 * still there for the next test.
	 */
	private static ImpactApplication app;
	/**
	 * The home screen of that window, read once from the frame's UI; the helpers and tests reach
	 * the trees, popups and buttons through it.
	 */
	private static UiAccueil home;

	@BeforeAll
	public static void start() {
		// Starts the application with its window before any test runs; every later step works
		// against this one instance.
		app = TestApplication.startWithWindow();
		home = ((FrameImpact) app.getFrame()).getUiImpact().getUiAccueil();
	}

	/**
	 * Runs the callable on the event dispatch thread and waits for it through invokeAndWait, then
	 * returns its result on the calling thread. A checked or runtime exception from the callable
	 * is captured and rethrown here. An Error, such as a failed assertion inside the lambda, is
	 * not caught: invokeAndWait wraps it in an InvocationTargetException. This must not be called
	 * from the event dispatch thread itself, because invokeAndWait refuses that.
	 */
	public static <T> T onEdt(Callable<T> c) throws Exception {
		// Hands the result across threads; it stays null when the callable returns null, as the
		// many Void-like lambdas here do.
		AtomicReference<T> r = new AtomicReference<>();
		AtomicReference<Exception> ex = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.set(c.call());
			} catch (Exception e) {
				ex.set(e);
			}
		});
		// Rethrown only after invokeAndWait has returned, so the caller sees the failure on its
		// own thread.
		if (ex.get() != null)
			throw ex.get();
		return r.get();
	}

	/** Types the text into the field as a user does: its text selected, the keys typed, then Enter. */
	public static void typeKeys(JTextComponent field, String text) throws Exception {
		// The key events below are dispatched straight to the field, so this only asks for focus
		// for components that react to focus changes.
		onEdt(() -> field.requestFocusInWindow());
		// Polls at most 50 times, 20 ms apart, so it waits up to about one second for focus and
		// then types anyway.
		for (int i = 0; i < 50 && !onEdt(field::isFocusOwner); i++)
			Thread.sleep(20);
		onEdt(() -> {
			// Selecting all first makes the typed characters replace the old text rather than be
			// inserted into it.
			field.selectAll();
			for (char c : text.toCharArray())
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
			// Enter is sent as KEY_PRESSED, the event that key bindings such as a field's commit
			// action react to.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
			return null;
		});
	}

	/**
	 * Publishes topic with a null payload on the event dispatch thread, as a button of the screen
	 * would.
	 */
	private static void publish(String topic) throws Exception {
		onEdt(() -> {
			EventBus.publish(topic, null);
			return null;
		});
		// The empty second pass returns only after the tasks the subscribers queued with
		// invokeLater during the first pass have run, because the event queue is first in, first
		// out.
		onEdt(() -> null);
	}

	/**
	 * Clicks the button of the tab bar named text (shown only with its licence feature: the click is behind the
	 * check); the tree of the card then shown.
	 */
	private static ImpactTree tab(String text) throws Exception {
		// Clicks every button of the tab bar whose text equals text exactly; when none matches,
		// nothing is clicked and the card shown stays as it was.
		onEdt(() -> {
			for (Component b : home.getTabbedCardPanel().getPanelBouton().getComponents())
				if (text.equals(((AbstractButton) b).getText()))
					((AbstractButton) b).doClick();
			return null;
		});
		// Runs as a second pass so the click's own updates have been applied before the cards are
		// inspected.
		return onEdt(() -> {
			for (Component card : home.getTabbedCardPanel().getPanelCard().getComponents())
				for (ImpactTree tree : new ImpactTree[] { home.getApplicationTree(), home.getInspectionTree(), home.getWizardTree() })
					if (card.isVisible() && SwingUtilities.isDescendingFrom(tree, card))
						return tree;
			// Null when no visible card holds one of the three trees.
			return null;
		});
	}

	/**
	 * The inspection library folder from the application's properties; the tests create their
	 * inspections under it.
	 */
	private static File inspections() {
		return new File(app.getAppProperties().getInspectionLibraryPath());
	}

	/** Names of the rows of the tree, reloaded from the disk, opening the folders. */
	private static List<String> rows(ImpactTree tree) throws Exception {
		// refreshModel reloads the tree from disk, so folders created by the test since the last
		// reload appear.
		onEdt(() -> {
			tree.getImpactTreeModel().refreshModel();
			return null;
		});
		return shownRows(tree);
	}

	/** Names of the rows of the tree, opening the folders. */
	private static List<String> shownRows(ImpactTree tree) throws Exception {
		return onEdt(() -> {
			// getRowCount grows as each folder opens, so the loop also reaches and opens the rows
			// it has just revealed; for example, opening folder "ops" adds its children, which are
			// then visited in turn.
			for (int i = 0; i < tree.getRowCount(); i++)
				tree.expandRow(i);
			String[] names = new String[tree.getRowCount()];
			for (int i = 0; i < names.length; i++)
				names[i] = ((AImpactTreeNode) tree.getPathForRow(i).getLastPathComponent()).getFile().getName();
			return Arrays.asList(names);
		});
	}

	/** Selects the rows of the files. */
	private static void select(ImpactTree tree, File... files) throws Exception {
		// Reloads and expands first, so rows for files created since the last reload exist and can
		// be found.
		rows(tree);
		onEdt(() -> {
			List<TreePath> paths = new ArrayList<>();
			// Rows are matched on the node's File with equals; a file that has no row is skipped
			// without an error.
			for (int i = 0; i < tree.getRowCount(); i++)
				if (Arrays.asList(files).contains(((AImpactTreeNode) tree.getPathForRow(i).getLastPathComponent()).getFile()))
					paths.add(tree.getPathForRow(i));
			// Replaces the whole selection. With no files, the array is empty and the selection is
			// cleared.
			tree.setSelectionPaths(paths.toArray(new TreePath[0]));
			return null;
		});
	}

	/** Types text into the field with key events, as the keyboard does: Ctrl+A, then its characters (Backspace for none). */
	public static void type(JTextComponent field, String text) throws Exception {
		// The field must already handle Ctrl+A as select-all, because the key press is dispatched
		// directly and no focus is requested here.
		onEdt(() -> {
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'a'));
			// Backspace is sent only for an empty text, deleting the selected text so the field
			// ends up empty.
			if (text.isEmpty()) field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE, '\b'));
			for (char c : text.toCharArray())
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
			return null;
		});
	}

	/** Types name in the field of the popup (no Enter); whether Ok is then enabled. */
	private static boolean name(ASaveAsFilePopup popup, String name) throws Exception {
		// Types without Enter, so the popup's validation runs only on the typed text and nothing
		// is confirmed.
		type(popup.getFtfName(), name);
		// Read on the event dispatch thread after the typing pass has completed there.
		return onEdt(() -> popup.getBtnValider().isEnabled());
	}

	private static void ok(ASaveAsFilePopup popup) throws Exception {
		onEdt(() -> {
			popup.getBtnValider().doClick();
			return null;
		});
		// Lets the work queued by the Ok click run before the caller checks the disk.
		onEdt(() -> null);
	}

	private static File inspection(File folder, String name) throws Exception {
		// The inspection folder is named after name plus the capture_acq extension that the tree
		// lists, for example "Scan A.capture_acq".
		File f = new File(folder, name + ".capture_acq");
		// mkdirs also creates missing parent folders such as "ops" or "site", and it returns false
		// when the folder already exists, which fails the test.
		assertTrue(f.mkdirs());
		// A minimal inspection.xml is enough for the folder to be listed as an inspection in the
		// tree.
		Files.writeString(new File(f, "inspection.xml").toPath(), "<impact/>");
		return f;
	}

	@Test
	void fileOperationsWorkOnTwoItemsAndRefuseAnEmptyName() throws Exception {
		ImpactTree tree = home.getInspectionTree();
		// Brings up the inspection tab, so the file operation topics below act on this tree.
		publish("Home_InspectionFilesTab");
		File lib = new File(inspections(), "ops");
		File a = inspection(lib, "Scan A"), b = inspection(lib, "Scan B");
		// Selects the folder, so the new folders below are created inside it.
		select(tree, lib);

		// two new folders in the selected folder
		for (String folder : new String[] { "Plate 1", "Plate 2" }) {
			publish("Home_NewFolder");
			// The same popup is typed into twice: an empty name must disable Ok before a valid
			// name enables it.
			assertFalse(name(home.getNewFolderPopup(), ""), "an empty name is refused");
			assertTrue(name(home.getNewFolderPopup(), folder));
			ok(home.getNewFolderPopup());
			assertTrue(new File(lib, folder).isDirectory(), folder);
		}

		// rename of both
		for (File f : new File[] { a, b }) {
			select(tree, f);
			publish("Home_Rename");
			assertFalse(name(home.getRenameFilePopup(), ""), "an empty name is refused");
			// substring(0, 6) of "Scan A.capture_acq" is "Scan A", so the name typed is "New Scan
			// A"; the check below expects the popup to keep the capture_acq extension.
			assertTrue(name(home.getRenameFilePopup(), "New " + f.getName().substring(0, 6)));
			ok(home.getRenameFilePopup());
		}
		// The renamed folders stay in lib, under the new names the popup produced.
		File a2 = new File(lib, "New Scan A.capture_acq"), b2 = new File(lib, "New Scan B.capture_acq");
		assertTrue(a2.isDirectory() && b2.isDirectory() && !a.exists() && !b.exists());

		// cut both, paste into a folder
		select(tree, a2, b2);
		publish("Home_Cut");
		// The paste target is the folder selected when Home_Paste is published.
		select(tree, new File(lib, "Plate 1"));
		publish("Home_Paste");
		File a3 = new File(lib, "Plate 1/" + a2.getName()), b3 = new File(lib, "Plate 1/" + b2.getName());
		// A move: the folders must exist under Plate 1 and no longer exist in lib.
		assertTrue(a3.isDirectory() && b3.isDirectory() && !a2.exists() && !b2.exists(), "moved");

		// remove both
		select(tree, a3, b3);
		publish("Home_Remove");
		onEdt(() -> {
			// The removal must show the confirmation popup before anything is deleted; its Ok is
			// clicked in the same pass.
			assertTrue(home.getDeletePopup().isShowing(), "removal asks first");
			home.getDeletePopup().getBtnValider().doClick();
			return null;
		});
		assertFalse(a3.exists() || b3.exists(), "removed");

		// export of two checked inspections, then their import into the library
		File c = inspection(lib, "Scan C"), d = inspection(lib, "Scan D");
		// A new temporary folder as the export destination, so only the two exported inspections
		// land in it.
		File out = Files.createTempDirectory("export").toFile();
		rows(tree);
		// Switches the tree into multiple-selection mode, in which rows are checked with boxes
		// instead of selected.
		publish("Home_MultipleSelections");
		try {
			onEdt(() -> {
				for (int i = 0; i < tree.getRowCount(); i++) {
					AImpactTreeNode node = (AImpactTreeNode) tree.getPathForRow(i).getLastPathComponent();
					if (node.getFile().equals(c) || node.getFile().equals(d))
						ImpactTreeNodeUtil.selectNodeAndChild(node, true);
				}
				// Notifies the box listeners once after all boxes are set, so the screen sees both
				// checked inspections.
				tree.getImpactTreeBoxModel().fireListenersSelectedBox();
				return null;
			});
			publish("Home_Export");
			onEdt(() -> {
				((ABrowsePopupPr<?>) home.getExportInspectionPopup().getPresenter()).setDirectoryDisplayed(out);
				home.getExportInspectionPopup().getBtnValider().doClick();
				return null;
			});
			// waitFor polls until both inspection.xml files exist in out, because the export is
			// expected to finish only after the click has returned.
			assertTrue(TestApplication.waitFor(() -> new File(out, "Scan C.capture_acq/inspection.xml").exists() && new File(out, "Scan D.capture_acq/inspection.xml").exists()), "exported");
		} finally {
			// The same topic again, in a finally block, so the mode switched on above is switched
			// back even when the export fails; later tests share this tree.
			publish("Home_MultipleSelections");
		}
		// The import target is the folder selected when Home_Import is published.
		select(tree, new File(lib, "Plate 2"));
		publish("Home_Import");
		onEdt(() -> {
			((ABrowsePopupPr<?>) home.getImportInspectionPopup().getPresenter()).setDirectoryDisplayed(out);
			home.getImportInspectionPopup().getBtnValider().doClick();
			return null;
		});
		// The assertion expects the imported folder to keep the export folder's name and to be
		// placed under Plate 2, with both inspections inside.
		File imported = new File(lib, "Plate 2/" + out.getName());
		assertTrue(TestApplication.waitFor(() -> new File(imported, "Scan C.capture_acq").isDirectory() && new File(imported, "Scan D.capture_acq").isDirectory()), "imported");
	}

	/**
	 * An inspection recorded as the acquisition screen records it: model, acquisition, hardware and platform
	 * information, the device's data file (frames at the given coder values) and the list of the frames shown.
	 */
	private static InspectionImpactDataFile record(String name, Impact application, int... coders) throws Exception {
		// Creates the inspection's files under the inspection library and saves them before the
		// model and the data are written into them.
		InspectionImpactDataFile inspection = new InspectionImpactDataFile(inspections().getPath(), name);
		inspection.save();
		// With no application given, a new Impact model is created through the facade.
		Impact impact = application != null ? application : (Impact) APresenterEx.getFacade().createModel(Impact.class);
		TrajectoryEncodedAxis scan = new TrajectoryEncodedAxis();
		scan.setStart(0);
		// One scan step per coder value: start 0, end equal to the number of values, step 1; for
		// the values 0, 2 the axis runs from 0 to 2.
		scan.setEnd(coders.length);
		scan.setStep(1);
		impact.getReglage().getMotion().getTrajectory().setFirstAxis(scan);
		impact.getReglage().getMotion().getReferences().getMapTransducerReference().getTransducerReference().add(new AcquisitionTransducerReference());
		OneAxisCoder coder = new OneAxisCoder();
		// A single-axis coder with one axis, matching the one coder value set per trigger below.
		coder.setIdNom("Wheel");
		coder.getAxe().add(new AxeCodeur());
		impact.getPrepVerif().setCodeur(coder);
		impact.getApplication().getFamilleApp().getLayoutAcquisition().setAnalysisOffset(ObjectFactoryEx.cloneOffset(impact));
		impact.getApplication().getFamilleApp().getLayoutAcquisition().setMecaLinkType(EnumMecaLinkType.NONE);
		// Writes the model and the acquisition, hardware and platform information files next to
		// it; the merge test later checks that the last two exist in the merged inspection.
		ModelImpactFileHelper.getSingleton().save(impact, Impact.class, inspection.getRootFile());
		new AcquisitionInfoProperties().save(inspection.getAcqInfoFile());
		new HardwareInfoProperties().save(inspection.getHardwareInfoFile());
		new PlateformProperties().save(inspection.getPlateformInfoFile());

		IHAL hal = app.getHAL();
		// One salvo with one gate, sampled at 10, and every depth of the gate set to 2.
		Salvo salvo = new Salvo(1);
		salvo.transducerReception = new TransducerReception();
		salvo.transducerReception.samplingFrequency = 10;
		Gate gate = new Gate(1);
		// Gate id 1 for a new model and 0 for a given application; the openInReview documentation
		// says the application's gate 0 is the one recorded.
		gate.id = application == null ? 1 : 0;
		Arrays.fill(gate.depthTable, 2);
		salvo.gates.add(gate);
		FullSettingsDataGeneric settings = new FullSettingsDataGeneric();
		settings.salvoes.add(salvo);
		// The device is configured before its acquisition engine is fetched and started, so the
		// triggers below use these settings.
		hal.configure(settings);
		IAcquisitionEngine engine = hal.getAcquisitionEngine();
		engine.start(EAcquisitionMode.RECORDING_SNAPSHOT);
		// Each coder value is set on axis 0 before one trigger, giving one frame per value: 0, 2
		// gives two frames and 4, 6, 8 gives three.
		for (int c : coders) {
			engine.setCoderValue(0, c);
			engine.doOneTrigger();
		}
		// The data file is saved while the engine is still running and is stopped only afterwards.
		app.getControleAcquisition().saveAcquisitionFile(inspection.getDataFile());
		engine.stop();
		List<Integer> shown = new ArrayList<>();
		// Lists the frame indices 0 to n-1 as shown, one for each recorded frame.
		for (int i = 0; i < coders.length; i++)
			shown.add(i);
		inspection.getBuilderFramesListFile().buildFileFromList(shown);
		return inspection;
	}

	@Test
	void treesListAndPaintTheLibrariesAndFollowTheDisk() throws Exception {
		ImpactTree tree = home.getInspectionTree();
		// tab also returns the tree of the card it shows, so this checks that the Inspection
		// button shows the inspection tree.
		assertSame(tree, tab("Inspection"));
		File sub = new File(inspections(), "site");
		inspection(inspections(), "Weld A");
		inspection(sub, "Weld B");
		// containsAll is used because the shared library may hold rows from other tests; the full
		// list is the failure message.
		assertTrue(rows(tree).containsAll(List.of("Weld A.capture_acq", "site", "Weld B.capture_acq")), rows(tree).toString());

		for (String name : new String[] { "Weld app", "site/Pipe app" }) {
			// Application files are made through their data file class; "site/Pipe app" creates
			// the application inside a site folder.
			ApplicationImpactDataFile application = new ApplicationImpactDataFile(app.getAppProperties().getApplicationLibraryPath(), name);
			application.save();
			// Overwrites the application's root file with a minimal XML document.
			Files.writeString(application.getRootFile().toPath(), "<impact/>");
		}
		assertTrue(rows(tab("Application")).containsAll(List.of("Weld app.capture_app", "site", "Pipe app.capture_app")), rows(home.getApplicationTree()).toString());
		File wizards = new File(app.getAppProperties().getWizardLibraryPath());
		try {
			for (String name : new String[] { "Weld wiz", "site/Pipe wiz" }) {
				WizardImpactDataFile wizard = new WizardImpactDataFile(new File(wizards, name + ".capture_wiz"));
				wizard.save();
				Files.writeString(wizard.getRootFile().toPath(), "<impact/>");
			}
			// Plate.capture_wiz is expected to be in the wizard library already, alongside the two
			// wizards created here.
			assertTrue(rows(tab("Wizard")).containsAll(List.of("Plate.capture_wiz", "Weld wiz.capture_wiz", "site", "Pipe wiz.capture_wiz")), rows(home.getWizardTree()).toString());
			// The tool buttons panel must be hidden while the wizard tab is shown.
			assertFalse(onEdt(() -> home.getToolButtonsPanel().isVisible()), "no file operations on the wizards");
		} finally {
			// Deletes only what this test added to the wizard library, leaving Plate.capture_wiz
			// in place.
			FileUtils.deleteDirectory(new File(wizards, "Weld wiz.capture_wiz"));
			FileUtils.deleteDirectory(new File(wizards, "site"));
		}
		assertSame(tree, tab("Inspection"));
		assertTrue(onEdt(() -> home.getToolButtonsPanel().isVisible()));

		// Paints the tree into a transparent image and counts the non-transparent pixels within
		// the bounds of the first row; any count above zero shows that the row was drawn.
		int painted = onEdt(() -> {
			// A size is set because the tree is painted off screen into a 400 by 300 image.
			tree.setSize(400, 300);
			BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
			tree.paint(image.getGraphics());
			Rectangle row = tree.getRowBounds(0);
			int n = 0;
			for (int x = 0; x < 400; x++)
				for (int y = row.y; y < row.y + row.height; y++)
					if (image.getRGB(x, y) != 0)
						n++;
			return n;
		});
		assertTrue(painted > 0, "the rows are painted");

		File added = inspection(sub, "Weld C");
		// No reload is requested here, so the row can appear only if the tree follows changes on
		// disk by itself; waitFor gives it time to do so.
		TestApplication.waitFor(() -> shownRows(tree).contains(added.getName()));
		assertTrue(shownRows(tree).contains(added.getName()), "an inspection added on disk shows");
	}

	@Test
	void recordedInspectionsAreCleanedUpThenMerged() throws Exception {
		// Pass 1 records two frames and Pass 2 three, so the merge below should hold five frames.
		InspectionImpactDataFile a = record("Pass 1", null, 0, 2);
		InspectionImpactDataFile b = record("Pass 2", null, 4, 6, 8);
		// Removes Pass 1's list of kept frames, so its existence afterwards shows that the
		// clean-up wrote it.
		Files.delete(a.getDataFramesListFile().toPath());
		ImpactTree tree = home.getInspectionTree();
		publish("Home_InspectionFilesTab");

		// clean-up of the selected inspection, behind the licence check of its button
		select(tree, a.getRootFolder());
		publish("Home_Cleanup_Inspection_Valid");
		// The clean-up is expected to finish after the topic has returned, so its file is polled.
		TestApplication.waitFor(a.getDataFramesListFile()::exists);
		assertTrue(a.getDataFramesListFile().exists(), "the clean-up lists the frames kept");

		File merged = new File(inspections(), "Pass 1-2.capture_acq");
		// The merge helper returns the tree node of the merged inspection, whose file must be the
		// target folder.
		InspectionImpactTreeNode result = merge(tree, merged, a.getRootFolder(), b.getRootFolder());
		assertEquals(merged, result.getFile());
		InspectionImpactDataFile inspection = result.getImpactDataFile();
		// The merged inspection must be marked as merged and carry the acquisition and hardware
		// information files.
		assertTrue(inspection.isInspectionMerged() && inspection.getAcqInfoFile().exists() && inspection.getHardwareInfoFile().exists());
		assertEquals(5, frames(merged), "the frames of both");
	}

	@Test
	void anInspectionUncheckedForAMergeLosesItsMark() throws Exception {
		List<File> checked = List.of(inspection(inspections(), "Mark A"), inspection(inspections(), "Mark B"));
		ImpactTree tree = home.getInspectionTree();
		publish("Home_InspectionFilesTab");
		rows(tree);
		// Stands in for the availability that the licence check sets; the mark is recomputed when
		// this node changes.
		INode<Boolean> available = NodeFactory.getInstance().createExternalNode(false);
		AImpactTreeNode unchecked = onEdt(() -> {
			// The context is built over the tree's selected items and installed before any
			// selection is made.
			CaptureMergeContext.buildMergeContext(available, tree.getImpactTreeSelectedModel().getSelectedItemsNode(), tree).install();
			List<TreePath> paths = new ArrayList<>();
			for (int i = 0; i < tree.getRowCount(); i++)
				if (checked.contains(((AImpactTreeNode) tree.getPathForRow(i).getLastPathComponent()).getFile()))
					paths.add(tree.getPathForRow(i));
			tree.setSelectionPaths(paths.toArray(new TreePath[0]));
			// Turning availability on marks the selected inspections as compatible for a merge.
			available.setValue(true);
			assertTrue(((AImpactTreeNode) paths.get(1).getLastPathComponent()).isCompatible(), "both checked are marked");
			// Keeps only the first of the two selected.
			tree.setSelectionPath(paths.get(0));
			// Availability is switched off and then on again so the marks are recomputed for the
			// smaller selection.
			available.setValue(false);
			available.setValue(true);
			// The second inspection, no longer selected, is returned so its mark can be read
			// afterwards.
			return (AImpactTreeNode) paths.get(1).getLastPathComponent();
		});
		assertFalse(onEdt(unchecked::isCompatible), "the inspection unchecked loses its mark");
	}

	/** The inspections selected in the tree merged into merged, behind the licence check of the merge button: what its save popup runs. */
	private static InspectionImpactTreeNode merge(ImpactTree tree, File merged, File... inspections) throws Exception {
		// Starts out false, as when the licence check has not yet passed.
		INode<Boolean> available = NodeFactory.getInstance().createExternalNode(false);
		select(tree, inspections);
		return onEdt(() -> {
			// Built from the selection made just above, so it merges exactly the files given.
			CaptureMergeContext context = CaptureMergeContext.buildMergeContext(available, tree.getImpactTreeSelectedModel().getSelectedItemsNode(), tree);
			context.install();
			// Setting availability to true after install plays the passed licence check before the
			// action is built.
			available.setValue(true);
			// Builds the merge into merged and returns its resulting tree node.
			return CaptureMergeAction.buildMergeAction(merged, context).build();
		});
	}

	/** Frames of the data file of the inspection, as the device reads them. */
	private static int frames(File inspection) throws Exception {
		// Opens the data file as a GEKKO platform file; the count is what the device can read
		// back, not what the frame list says.
		IFrameAccess frames = app.getHAL().openDataFile(EnumPlatform.GEKKO, new InspectionImpactDataFile(inspection).getDataFile(), null);
		int count = frames.getFrameCount();
		// Closed before returning, so the data file is not left open for later tests.
		frames.close();
		return count;
	}

	/** B6: two inspections recorded on the inspection screen (its laws files beside) merge into one that the review opens with the frames each shows. */
	@Test
	void inspectionsRecordedOnTheScreensMergeIntoOneTheReviewOpens() throws Exception {
		// The phased-array application from the acquisition tests, recorded and analysed twice
		// under the names Part 1 and Part 2.
		Impact phased = InspectionApplications.phasedArray();
		File[] parts = { new File(inspections(), "Part 1.capture_acq"), new File(inspections(), "Part 2.capture_acq") };
		int frames = 0;
		for (File part : parts) {
			ReviewTest.recordAndAnalyse(phased, part.getName().replace(".capture_acq", ""));
			// Counts only the non-negative frame ids in each part's frame list; these sums give
			// the frame count the merged file must hold.
			frames += new InspectionImpactDataFile(part).getBuilderFramesListFile().buildListFromFile(new HashSet<>()).stream().filter(id -> id >= 0).count();
		}
		onEdt(() -> {
			((FrameImpact) app.getFrame()).getUiImpact().getBtnAccueil().doClick();
			return null;
		});
		publish("Home_InspectionFilesTab");
		File merged = new File(inspections(), "Parts 1-2.capture_acq");
		merge(home.getInspectionTree(), merged, parts);
		// The merged inspection must open in review without errors before its frames are counted.
		open(merged);
		assertEquals(frames, frames(merged), "the frames of both parts");
	}

	/** The error-log export popup of the home page (B12) offers the local export (this PC, or its removable drive); Local opens the browse popup, whose Ok exports into a folder with a name. */
	@Test
	void errorLogExportOffersTheLocalExport() throws Exception {
		ImpactNavigationPanel navigation = ((FrameImpact) app.getFrame()).getUiImpact().getImpactNavigationPanel();
		// A new temporary folder, so the single name listed afterwards can only come from this
		// export.
		File out = Files.createTempDirectory("errlogs").toFile();
		publish("Home_ExportErrorLogsPreferencePopup");
		try {
			onEdt(() -> {
				assertTrue(navigation.getErrorLogExportPreferencePopup().isShowing());
				assertTrue(navigation.getErrorLogExportPreferencePopup().getBtnLocal().isEnabled(), "Local offered");
				navigation.getErrorLogExportPreferencePopup().getBtnLocal().doClick();
				return null;
			});
			assertTrue(onEdt(() -> navigation.getErrorLogExportBrowsePopup().isShowing()), "Local opens the browse popup");
			onEdt(() -> {
				((ABrowsePopupPr<?>) navigation.getErrorLogExportBrowsePopup().getPresenter()).setDirectoryDisplayed(out);
				navigation.getErrorLogExportBrowsePopup().getBtnValider().doClick();
				return null;
			});
			// Waits until something appears in out; then the folder must hold exactly one entry,
			// named ErrorLogs.
			TestApplication.waitFor(() -> out.list().length > 0);
			assertEquals(Arrays.asList("ErrorLogs"), Arrays.asList(out.list()), "the folder of the logs exported");
		} finally {
			// Removes the popups from the frame, so they do not stay in the shared window for
			// later tests.
			FileUtils.deleteQuietly(out);
			onEdt(() -> {
				((FrameImpact) app.getFrame()).removePanel(navigation.getErrorLogExportBrowsePopup());
				((FrameImpact) app.getFrame()).removePanel(navigation.getErrorLogExportPreferencePopup());
				return null;
			});
		}
	}

	@Test
	void preferencesPageTogglesTheTouchScreenAndGoesBackHome() throws Exception {
		UiImpact ui = ((FrameImpact) app.getFrame()).getUiImpact();
		// Read before the click, so the check below expects the opposite value.
		boolean touch = app.getHAL().getHCMSystem().isTouchScreenEnabled();
		publish("Home_GeneralSettings");
		onEdt(() -> {
			// Home_GeneralSettings must switch the layered pane to the system preferences page.
			assertEquals(EnumNavigationMenu.PREFSYSTEM, ui.getLayeredPane().getCurrentKey());
			ui.getUiPrefSystem().getBtnTouchScreen().doClick();
			return null;
		});
		// Lets the work queued by the click run before the device is asked again.
		onEdt(() -> null);
		assertEquals(!touch, app.getHAL().getHCMSystem().isTouchScreenEnabled(), "the touch screen is toggled");
		onEdt(() -> {
			assertTrue(ui.getImpactNavigationPanel().getBtnPrefSystemHome().isShowing(), "the way back home");
			ui.getImpactNavigationPanel().getBtnPrefSystemHome().doClick();
			return null;
		});
		// Lets the Home click's queued work run before the current page is checked.
		onEdt(() -> null);
		onEdt(() -> {
			assertEquals(EnumNavigationMenu.ACCUEIL, ui.getLayeredPane().getCurrentKey());
			assertTrue(home.isShowing());
			return null;
		});
	}

	/** The factory application, a gain typed, asks to save when left through Home; once No closed it, the preferences page's Home asks no more. */
	@Test
	void anApplicationLeftWithNoIsNotOfferedForSavingFromThePreferencesPage() throws Exception {
		FrameImpact frame = (FrameImpact) app.getFrame();
		UiImpact ui = frame.getUiImpact();
		// A copy of the factory application, under a name of its own in the library; it is deleted
		// in finally.
		File plate = new File(app.getAppProperties().getApplicationLibraryPath(), "Plate 82.capture_app");
		// The factory application is found through the GEK_APP_HOME environment variable.
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/Plate.capture_app"), plate);
		try {
			onEdt(() -> {
				ui.getBtnAccueil().doClick();
				// Answers No if leaving a previous application asks to save it, so the launch
				// starts from Home.
				if (ui.getResumeAccueilPopup().isShowing())
					ui.getResumeAccueilPopup().getBtnNo().doClick();
				((UiAccueilPr) home.getPresenter()).launchApplication(new ApplicationImpactDataFile(plate));
				return null;
			});
			// Launching is expected to open the calibration screen, so the test waits for its
			// button to be selected.
			TestApplication.waitFor(() -> onEdt(ui.getBtnCalibration()::isSelected));
			InspectionApplications.closeStartPopups();
			onEdt(() -> {
				frame.getUiCalibration().getUiResumeCalibration().getBtnModifierCalibrationBalayage().doClick();
				return null;
			});
			// The gain is typed with Enter, as a user would type it, which changes the
			// application.
			typeKeys(frame.getUiCalibration().getUiCalibrationBalayage().getPanelNavigation().getGain().getMainComponent(), "3");
			onEdt(() -> {
				ui.getBtnAccueil().doClick();
				assertTrue(ui.getResumeAccueilPopup().isShowing(), "the changed application asks to be saved");
				// No closes the changed application without saving it.
				ui.getResumeAccueilPopup().getBtnNo().doClick();
				return null;
			});
			publish("Home_GeneralSettings");
			onEdt(() -> {
				// Home from the preferences page must then go straight back home, because the
				// application is already closed.
				ui.getImpactNavigationPanel().getBtnPrefSystemHome().doClick();
				return null;
			});
			onEdt(() -> {
				assertFalse(ui.getResumeAccueilPopup().isShowing(), "the application closed is not offered for saving");
				assertEquals(EnumNavigationMenu.ACCUEIL, ui.getLayeredPane().getCurrentKey());
				return null;
			});
		} finally {
			onEdt(() -> {
				// If a failure left the save question open, it is answered No so later tests start
				// at Home.
				if (ui.getResumeAccueilPopup().isShowing())
					ui.getResumeAccueilPopup().getBtnNo().doClick();
				return null;
			});
			FileUtils.deleteDirectory(plate);
		}
	}

	@Test
	void recordedInspectionSelectedAtHomeOpensInReview() throws Exception {
		InspectionImpactDataFile recorded = openInReview("Open 1", 0, 1, 2);
		FrameImpact frame = (FrameImpact) app.getFrame();
		onEdt(() -> {
			assertEquals(EnumNavigationMenu.ACQUISITION, frame.getUiImpact().getLayeredPane().getCurrentKey());
			assertTrue(frame.getUiAcquisition().getUiRelecture().isShowing(), "review shown");
			// The inspection loaded into the global context must be the one recorded.
			assertEquals(recorded.getRootFolder(), DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue().getRootFolder());
			return null;
		});
	}

	/** Records an inspection (frames at the coder values), selects it at Home and opens it as Start does; no error. */
	public static InspectionImpactDataFile openInReview(String name, int... coders) throws Exception {
		// A new model is used when no application is given.
		return openInReview(name, null, coders);
	}

	/** The same for an application (null: a new one), whose salvo's gate 0 the device records. */
	public static InspectionImpactDataFile openInReview(String name, Impact application, int... coders) throws Exception {
		InspectionImpactDataFile recorded = record(name, application, coders);
		open(recorded.getRootFolder());
		return recorded;
	}

	/** Selects the inspection at Home and opens it as Start does; no error. */
	public static void open(File inspection) throws Exception {
		onEdt(() -> {
			((FrameImpact) app.getFrame()).getUiImpact().getBtnAccueil().doClick();
			return null;
		});
		publish("Home_InspectionFilesTab");
		select(home.getInspectionTree(), inspection);
		UiAccueilPr pr = (UiAccueilPr) home.getPresenter();
		FrameImpact frame = (FrameImpact) app.getFrame();
		// loadSelectedInspection is private, so it is reached by reflection and made accessible.
		Method load = UiAccueilPr.class.getDeclaredMethod("loadSelectedInspection");
		load.setAccessible(true);
		List<Throwable> errors = new ArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions thrown later on other threads, the event dispatch thread included, are
		// collected here instead of only being printed; the previous handler is restored in
		// finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		try {
			// what Home's Start does for the selected inspection once the licence check passed
			onEdt(() -> {
				// Review mode is set before the load, as Home's Start does.
				DefaultContext.getGlobalContext().getCursorNodeManager().setModelMode(ModelMode.Relecture);
				return load.invoke(pr);
			});
			// Review must be showing with its default code panel enabled, and the global context
			// must hold this inspection.
			Callable<Boolean> shown = () -> frame.getUiAcquisition().getUiRelecture().isShowing() && frame.getUiAcquisition().isDefaultPanelCodeEnabled() && DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue() != null
					&& inspection.equals(DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue().getRootFolder());
			TestApplication.waitFor(() -> onEdt(shown));
			// One more pass, so errors from tasks queued during the load are caught before the
			// handler is restored.
			onEdt(() -> null);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// Any uncaught exception collected during the load fails the test, listed in the failure
		// message.
		assertEquals(List.of(), errors);
	}

	/** J11: the review's layouts editor (a licensed button) makes a layout, saves the analysis layouts to the library, and OK goes back to the review. */
	@Test
	void reviewLayoutsEditorSavesTheAnalysisLayoutsAndGoesBackToTheReview() throws Exception {
		openInReview("Layouts 1", 0, 1, 2);
		FrameImpact frame = (FrameImpact) app.getFrame();
		UiRelectureLayouts editor = frame.getUiAcquisition().getUiRelectureLayouts();
		File saved = new File(app.getAppProperties().getLayoutLibraryPath(), "Review.xml");
		// a salvo for the views to show (the inspection recorded here has none)
		onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().add(APresenterEx.getFacade().getFactoryModel().createRafale()));
		publish("Analysis_Layouts");
		try {
			onEdt(() -> {
				assertTrue(editor.isShowing(), "the layouts editor of the review");
				// Picks layout 0 in the left frame and sets the first scan's view type to B-scan
				// before saving.
				editor.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(0).doClick();
				editor.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboViewType().setSelectedItem(EnumScanType.B_SCAN);
				editor.getBtnSaveLayout().doClick();
				// The save popup must be opened in the review layout mode.
				assertEquals(SaveFileFolderPopup.EnumSaveFileMode.RELECTURE_LAYOUT, frame.getUiImpact().getSaveFileFolderPopup().getSaveFileMode());
				// The name is set on the field directly, so Review.xml in the layout library is
				// the file expected.
				frame.getUiImpact().getSaveFileFolderPopup().getFtfName().setValue("Review");
				frame.getUiImpact().getSaveFileFolderPopup().getBtnValider().doClick();
				editor.getBtnValider().doClick();
				return null;
			});
			assertTrue(saved.isFile(), "saved under the name typed");
			onEdt(() -> {
				assertTrue(frame.getUiAcquisition().getUiRelecture().isShowing(), "back to the review");
				// After OK, no edition bar may remain over the review.
				assertEquals(null, frame.getCurrentEditionBar(), "no edition bar over the review's buttons");
				// The analysis layouts of the loaded model must be kept, with the first named
				// Layout 1.
				assertEquals("Layout 1", DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getValue().getLayouts().get(0).getNom());
				return null;
			});
		} finally {
			// The saved layout file is removed even when an assertion fails.
			Files.deleteIfExists(saved.toPath());
		}
	}

	@Test
	void aPictureImportedInTheApplicationPictureChooserIllustratesTheApplication() throws Exception {
		File source = Files.createTempDirectory("pictures").toFile();
		File picture = new File(source, "weld rig.png");
		// A 7 by 5 picture, so its width of 7 later shows that this picture is the one the
		// application displays.
		javax.imageio.ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", picture);
		File imported = new File(app.getAppProperties().getApplicationImagesLibraryPath(), picture.getName());
		ApplicationImpactDataFile application = new ApplicationImpactDataFile(app.getAppProperties().getApplicationLibraryPath(), "Rig app");
		application.save();
		Files.writeString(application.getRootFile().toPath(), "<impact/>");
		fr.pelnenia.impact.gui.tools.ImageChooserPopup popup = home.getImageChooserPopup();
		try {
			publish("Home_ApplicationsTab");
			// The application's folder is selected, because its row in the tree is that of its
			// root file's parent.
			select(home.getApplicationTree(), application.getRootFile().getParentFile());
			onEdt(() -> {
				// Runs the image panel's edit action, which the test expects to open the picture
				// chooser.
				home.getImpactImageSettablePanel().getEditAction().run();
				return null;
			});
			// Importing the picture must copy it into the application pictures library under the
			// same file name.
			fr.pelnenia.impact.presenter.prepverif.EquipmentSummaryTest.importPicture(popup, picture);
			assertTrue(imported.isFile(), "copied into the application pictures");
			onEdt(() -> {
				popup.getBtnValider().doClick();
				return null;
			});
			assertFalse(onEdt(popup::isShowing));
			assertEquals(7, onEdt(() -> home.getImpactImageSettablePanel().getImage().getWidth(null)), "the application shows the picture");
		} finally {
			// If a failure left the chooser open, its cancel topic closes it before the files are
			// deleted.
			if (onEdt(popup::isShowing)) publish("Home_Edit_Logo_Cancel");
			imported.delete();
			FileUtils.deleteQuietly(source);
			FileUtils.deleteQuietly(application.getRootFile().getParentFile());
		}
	}

	/**
	 * Export's popup names the application exported (the first of two Ctrl-selected outside multiple-selection
	 * mode); dropping one the library holds asks to overwrite it, by name.
	 */
	@Test
	void theExportTitleAndTheOverwriteQuestionNameTheApplication() throws Exception {
		File factory = new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/Plate.capture_app");
		File plate = new File(app.getAppProperties().getApplicationLibraryPath(), factory.getName());
		File second = new File(plate.getParentFile(), "Plate 73.capture_app");
		// Two copies of the factory application: one under the factory name, so the drop below
		// clashes with it, and a second one to select with it.
		FileUtils.copyDirectory(factory, plate);
		FileUtils.copyDirectory(factory, second);
		publish("Home_ApplicationsTab");
		select(home.getApplicationTree(), plate, second);
		onEdt(() -> {
			home.getBtnExport().doClick();
			// The title must name the first of the two selected applications.
			assertEquals("Export app: Plate", home.getExportApplicationPopup().getLblTitle().getText());
			home.getExportApplicationPopup().getBtnAnnuler().doClick();
			return null;
		});
		select(home.getApplicationTree()); // none: the drop goes into the library
		onEdt(() -> {
			// Publishes the folder as the tree's drop does; with nothing selected, the drop
			// targets the library, which already holds Plate.
			EventBus.publish("Home_ImportApplicationPopup_ValidateDnD", factory); // as the tree's drop of the folder
			return null;
		});
		// The overwrite popup is expected to appear asynchronously, so the test polls for it.
		assertTrue(TestApplication.waitFor(() -> onEdt(home.getImportOverridePopup()::isShowing)));
		onEdt(() -> {
			// The message must name the application being overwritten.
			assertTrue(home.getImportOverridePopup().getLblMessage().getText().contains(">Overwrite: Plate<"), home.getImportOverridePopup().getLblMessage().getText());
			home.getImportOverridePopup().getBtnAnnuler().doClick();
			return null;
		});
		// Deletes the second copy; the copy under the factory name stays in the library.
		FileUtils.deleteDirectory(second);
	}
}
