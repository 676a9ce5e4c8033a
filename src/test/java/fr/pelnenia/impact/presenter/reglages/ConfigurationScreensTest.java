/*
 * Drives the real Swing frame of the running application through the Configuration screens. Before
 * each test, the factory application is copied into the application library, launched from Home,
 * has its focal laws computed, and is left on the Configuration summary. Every step runs through
 * onEdt, which executes on the event dispatch thread and then lets the events it queued run.
 * Conditions reached later are checked through waitFor. Screen widgets and model nodes are checked
 * against each other: model changes must appear on the summary, and edits on a screen must reach
 * the model only through that screen's OK or Validate. Tests that need another model launch it
 * through InspectionApplications, and the logo and layout files that tests write are deleted in
 * finally blocks.
 */
package fr.pelnenia.impact.presenter.reglages;

import static fr.pelnenia.impact.presenter.accueil.HomeTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.io.FileUtils;
import org.bushe.swing.event.EventBus;
import org.fit.cssbox.awt.BrowserCanvas;
import org.fit.cssbox.layout.Box;
import org.fit.cssbox.layout.ElementBox;
import org.fit.cssbox.layout.ReplacedBox;
import org.fit.cssbox.layout.ReplacedImage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.application.ImpactApplication;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.TrajectoryAxisInputNode.TrajectoryAxisInput;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.swing.panel.JSliderLayeredPane;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameLeftDefaultCard;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameRightLayoutCard;
import fr.pelnenia.impact.gui.reglages.layouts.UiChoixLayouts;
import fr.pelnenia.impact.gui.reglages.layouts.UiLayouts;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaFirstAxis;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaSecondAxis;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAdvancedTrajectoryPopup;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiCartoPositionIndicator;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiDistance;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiReferences;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiDistancePr;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.hal.IAcquisitionEngine;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.uimodel.AcquisitionTransducerReference;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.uimodel.AxisTrigger;
import fr.pelnenia.impact.uimodel.ContinuousTrigger;
import fr.pelnenia.impact.uimodel.MotionTrigger;
import fr.pelnenia.impact.uimodel.TimeTrigger;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode.TrajectoryAxisType;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.reglages.UiReglage;
import fr.pelnenia.impact.gui.reglages.UiResumeReglage;
import fr.pelnenia.impact.gui.reglages.jobdetails.JobDetailsElementBrowsePopup;
import fr.pelnenia.impact.gui.reglages.jobdetails.UiRecording;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;

/**
 * The Configuration screens of the factory application "Plate", opened as Home's Start opens it
 * once the licence check passed (H1-H5): the summary sums up the model and follows it; the
 * recording screen shows the model's data file and job fields and writes back what is entered on
 * OK; the job-fields popup adds and deletes a field; the logo chooser sets the logo; the report
 * preview is built and its Export opens the report save popup.
 */
class ConfigurationScreensTest {

	/**
	 * Activity stub that is always active and ignores listeners, passed to the validators these
	 * tests build themselves.
	 */
	private static final IActivity ACTIVE = new IActivity() {
		@Override
		public boolean isActive() {
			return true;
		}

		@Override
		public void addActivityUpdate(IActivityUpdate update) {
		}
	};

	/**
	 * Both fields are set before each test from the running application. impactNode is the root of
	 * the global context, the same tree the screens edit, so the tests can read the model or
	 * change it directly.
	 */
	private FrameImpact frame;
	private ImpactNode impactNode;

	/**
	 * Runs the callable on the event dispatch thread and blocks until it ends. A checked exception
	 * is rethrown wrapped in IllegalStateException. The result is passed out through a one-element
	 * array because the lambda cannot assign a local variable of the caller.
	 */
	private static <T> T onEdt(Callable<T> c) throws Exception {
		Object[] r = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				r[0] = c.call();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The second, empty invokeAndWait returns only after every event already queued by the
		// callable (invokeLater work, listener follow-ups) has run, so the assertions that follow
		// see those effects.
		SwingUtilities.invokeAndWait(() -> { });
		@SuppressWarnings("unchecked")
		T t = (T) r[0];
		return t;
	}

	/**
	 * Hands TestApplication.waitFor a callable that evaluates the condition on the EDT each time
	 * it is called, and fails the test with the given message if the result is false.
	 */
	private static void waitFor(Callable<Boolean> condition, String what) throws Exception {
		assertTrue(TestApplication.waitFor(() -> onEdt(condition)), what);
	}

	/** The factory application opened behind the licence check, then the Configuration page. */
	@BeforeEach
	void openConfiguration() throws Exception {
		ImpactApplication app = TestApplication.startWithWindow();
		frame = (FrameImpact) app.getFrame();
		impactNode = app.getImpactModelFacade().getGlobalContext().getImpactNode();
		// Copies the factory application folder from the repository under the GEK_APP_HOME
		// environment variable into the application library. The launch below and the relaunch in
		// the Home test both open it from this copy.
		File folder = new File(app.getAppProperties().getApplicationLibraryPath(), "Plate.capture_app");
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME"), "FactoryRepository/application files/Plate.capture_app"), folder);
		UiAccueilPr home = (UiAccueilPr) frame.getUiImpact().getUiAccueil().getPresenter();
		onEdt(() -> {
			// If a previous test left Configuration built, its summary card is shown first. Home's
			// button is selected before the launch, and the button becoming deselected is the
			// sign, awaited below, that the application has opened.
			if (frame.getUiReglage().isConstructionAchieved()) frame.getUiReglage().showCard(UiReglage.EnumCardReglage.RESUME);
			frame.getUiImpact().getBtnAccueil().setSelected(true);
			home.launchApplication(new ApplicationImpactDataFile(folder));
			return null;
		});
		waitFor(() -> !frame.getUiImpact().getBtnAccueil().isSelected(), "application opened");
		onEdt(() -> {
			// Settings: the focal laws of the salvo computed (its Compute button)
			frame.getUiCalibration().getUiCalibrationBalayage();
			EventBus.publish("Settings_FocalLaws_ComputeLaws", null);
			// Publishing Configuration switches to that page. The wait then requires both that
			// construction has finished and that the summary is actually showing, since either can
			// lag behind the other.
			EventBus.publish("Configuration", null);
			return null;
		});
		waitFor(() -> frame.getUiReglage().isConstructionAchieved() && frame.getUiReglage().getUiResumeReglage().isShowing(), "Configuration shown");
		onEdt(() -> {
			// The summary card is forced once more after the wait, so that every test starts on
			// the summary and not on a sub-screen a previous test left selected.
			frame.getUiReglage().showCard(UiReglage.EnumCardReglage.RESUME);
			return null;
		});
	}

	/**
	 * Reads the text of a text component on the EDT. Callers pass the summary's editor panes,
	 * which hold rendered text.
	 */
	private static String text(JComponent pane) throws Exception {
		return onEdt(() -> ((JTextComponent) pane).getText());
	}

	/** The text the combo box shows for its item selected. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static String shown(JComboBox box) {
		// Asks the combo's renderer to draw the selected item into a throwaway JList at index -1,
		// the display slot of a combo box, and reads the label's text. The test therefore sees the
		// words on screen rather than the item value. The cast assumes the renderer returns a
		// JLabel.
		return ((JLabel) box.getRenderer().getListCellRendererComponent(new JList(), box.getSelectedItem(), -1, false, false)).getText();
	}

	/**
	 * Clicks Modify on the summary's recording sheet and returns the frame's recording screen. The
	 * same screen object is returned on every opening, so tests keep using one instance across
	 * several openings.
	 */
	private UiRecording openRecording() throws Exception {
		onEdt(() -> {
			frame.getUiReglage().getUiResumeReglage().getResumeRecording().getBtnModifier().doClick();
			return null;
		});
		return frame.getUiReglage().getUiJobDetails();
	}

	/**
	 * Reads the job details straight from the model node, bypassing the screens, to see exactly
	 * what each OK has written.
	 */
	private JobDetails modelJobDetails() {
		return impactNode.getReglageNode().getJobDetailsNode().getValue();
	}

	@Test
	void summaryShowsTheMotionLayoutsAndJobDetailsOfTheModelAndFollowsThem() throws Exception {
		UiResumeReglage resume = frame.getUiReglage().getUiResumeReglage();
		String motion = text(resume.getEPDistance());
		// The motion sheet describes the factory model's time-based scan axis in words and must
		// not leak the model's class name.
		assertTrue(motion.contains("Time") && motion.contains("Scan axis"), motion);
		assertFalse(motion.contains("TrajectoryEncodedAxis"), motion);
		assertTrue(text(resume.getResumeRecording().getEditorPane()).contains("Plate"), "file name of the recording");

		onEdt(() -> {
			// Switches the first axis to Time with a duration of 12.5 and renames the inspection
			// file, all through the nodes. No button is pressed, so only the summary following the
			// model can make the new values appear.
			impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTypeNode().setValue(TrajectoryAxisType.Time);
			impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode().getDurationNode().setValue(12.5);
			impactNode.getReglageNode().getJobDetailsNode().getJobRecordingNode().getInspectionFileNameNode().setValue("Weld 7");
			return null;
		});
		assertTrue(text(resume.getEPDistance()).contains("12.5"), "duration of the time axis follows");
		assertTrue(text(resume.getResumeRecording().getEditorPane()).contains("Weld 7"), "file name follows");

		// a two-axis scanner as the scanner screen makes it (axes of no type), its second axis unused (no index axis): Modify opens the motion
		onEdt(() -> {
			// Builds a two-axis coder whose axes, on inputs 0 and 1, have no type. The trajectory
			// is switched to manual and the second axis set to None, so the motion screen that
			// Modify opens has one coder axis unused by any trajectory axis.
			TwoAxisCoder coder = new TwoAxisCoder();
			for (int input = 0; input < 2; input++) {
				AxeCodeur axis = new AxeCodeur();
				axis.setInput(input);
				coder.getAxe().add(axis);
			}
			impactNode.getPrepVerifNode().getCodeurNode().setValue(coder);
			impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getAutoNode().setValue(false);
			impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getSecondAxisNode().getTypeNode().setValue(TrajectoryAxisType.None);
			resume.getBtnModifierDistance().doClick();
			return null;
		});
		// Extra coder panel 0 is the one built for that unused axis, and its unit label must still
		// read millimetres.
		assertEquals(EnumUnit.MILIMETER, onEdt(() -> frame.getUiReglage().getUiDistance().getPositionIndicatorPanel().getExtraCoderPanel(0).getLblUnit().getValue()), "the unused axis in mm");
	}

	@Test
	void summarySheetsAreNotWrittenAgainByAChangeTheyDoNotShow() throws Exception {
		// the text of the motion sheet selected, then the indicators checked as a review's opening checks them
		JEditorPane motion = frame.getUiReglage().getUiResumeReglage().getEPDistance();
		// Selecting all the text records both the content and the selection. If the indicator
		// check made the summary rewrite this pane, the new text would drop the selection and the
		// comparison at the end would fail.
		String selected = onEdt(() -> {
			motion.selectAll();
			return motion.getSelectedText();
		});
		onEdt(() -> {
			// Runs the indicator check a review's opening runs, with the global context, the
			// factory model and the acquisition indicator manager.
			UiAcquisitionDepartPr.checkIndicators(DefaultContext.getGlobalContext(), GekkoUtil.getApplication().getImpactModelFacade().getFactoryModel(),
					CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager());
			return null;
		});
		assertEquals(selected, onEdt(motion::getSelectedText), "the sheet keeps its text and its selection");
	}

	@Test
	void recordingTabsShowTheModelAndOkWritesWhatIsEntered() throws Exception {
		UiRecording recording = openRecording();
		assertEquals("Plate_#", onEdt(() -> recording.getUiDataFile().getFtfInspectionFileName().getText()), "data file name of the model");
		// Collects the label texts of the job information panel. Six labels stand for the six job
		// fields of the factory model.
		List<String> rows = onEdt(() -> List.of(recording.getUiTestReport().getUiJobInformation().getMainPanel().getComponents()).stream()
				.filter(c -> c instanceof JLabel).map(c -> ((JLabel) c).getText()).collect(Collectors.toList()));
		assertEquals(6, rows.size(), "one row per job field " + rows);
		assertTrue(rows.contains("Operator name"), rows.toString());

		// A Welds folder is created in the inspection library so that the destination popup can
		// list it and the test can pick it by name.
		File inspections = new File(TestApplication.start().getAppProperties().getInspectionLibraryPath(), "Welds");
		inspections.mkdirs();
		// Component 1 of the job panel is taken as the editor of the first field, and the value
		// typed into it is later expected as field 0's value.
		JTextComponent operator = onEdt(() -> (JTextComponent) recording.getUiTestReport().getUiJobInformation().getMainPanel().getComponent(1));
		HomeTest.type(recording.getUiDataFile().getFtfInspectionFileName(), "Weld");
		onEdt(() -> {
			// The information tab is opened first. Then a synthetic single MOUSE_CLICKED with
			// button 1 at (5, 5) is sent to the field; in a windowed frame, this must not raise
			// the on-screen keyboard over OK.
			recording.getBtnInformation().doClick();
			operator.dispatchEvent(new MouseEvent(operator, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		assertFalse(onEdt(() -> frame.getUiKeyBoard().isVisible()), "a click in a job field opens no on-screen keyboard over OK in a window");
		HomeTest.type(operator, "Alice");
		onEdt(() -> {
			// The folder button opens the destination popup, and both report check boxes are
			// clicked from their initial state to on, as the final assertion expects.
			recording.getUiDataFile().getBtnFolder().doClick();
			recording.getUiTestReport().getChbBuildAutoReport().doClick();
			recording.getUiTestReport().getChbInsertTable().doClick();
			return null;
		});
		assertTrue(onEdt(() -> recording.getUiDataFile().getDestinationPopup().isShowing()), "destination folder popup");
		onEdt(() -> {
			// Selects the list row whose folder name is Welds and validates the popup. If no row
			// matches, the popup is validated with no new selection.
			javax.swing.ListModel<File> folders = recording.getUiDataFile().getDestinationPopup().getSliderList().getModel();
			for (int i = 0; i < folders.getSize(); i++)
				if (folders.getElementAt(i).getName().equals("Welds")) recording.getUiDataFile().getDestinationPopup().getSliderList().setSelectedIndex(i);
			recording.getUiDataFile().getDestinationPopup().getBtnValider().doClick();
			return null;
		});
		// After the data file name, the job field, the check boxes and the folder have been
		// entered, the model still holds the factory name, because the screen keeps every entry
		// until its own OK.
		assertEquals("Plate", modelJobDetails().getJobRecording().getInspectionFileName(), "nothing written before OK");
		onEdt(() -> {
			// The recording screen's OK writes all the entries at once and returns to the summary.
			// The following assertions check each value in the model and the summary.
			recording.getBtnValider().doClick();
			return null;
		});
		assertEquals("Weld", modelJobDetails().getJobRecording().getInspectionFileName());
		assertEquals("Welds", modelJobDetails().getJobRecording().getDestination());
		assertEquals("Alice", modelJobDetails().getJobFields().getFields().get(0).getFieldValue());
		assertTrue(modelJobDetails().getJobRecording().isBuildAutoReport() && modelJobDetails().getJobRecording().isInsertCalibTable(), "report built at the end, calibration table inserted");
		assertTrue(onEdt(() -> frame.getUiReglage().getUiResumeReglage().isShowing()), "back to the summary");
		assertTrue(text(frame.getUiReglage().getUiResumeReglage().getResumeRecording().getEditorPane()).contains("Alice"), "the summary shows it");
	}

	@Test
	void recordingScreenLeftByTheNavigationBarLeavesWithThePageAndHomeRelaunches() throws Exception {
		UiRecording recording = openRecording();
		assertTrue(onEdt(() -> recording.getUiDataFile().getPresenter().isPresenterShowing()), "data file tab entered");
		onEdt(() -> {
			// If Home's resume popup appears, No is clicked so that the page change goes through.
			frame.getUiImpact().getBtnAccueil().doClick();
			if (frame.getUiImpact().getResumeAccueilPopup().isShowing()) frame.getUiImpact().getResumeAccueilPopup().getBtnNo().doClick();
			return null;
		});
		assertTrue(onEdt(() -> frame.getUiImpact().getUiAccueil().isShowing()), "Home shown");
		// Once its page is left, the data file tab's presenter must no longer count as showing.
		assertFalse(onEdt(() -> recording.getUiDataFile().getPresenter().isPresenterShowing()), "the data file tab left with the page");
		UiAccueilPr home = (UiAccueilPr) frame.getUiImpact().getUiAccueil().getPresenter();
		onEdt(() -> {
			// Relaunches the copy made before the test. Home's button becoming deselected again
			// signals that the application opened a second time.
			home.launchApplication(new ApplicationImpactDataFile(new File(TestApplication.start().getAppProperties().getApplicationLibraryPath(), "Plate.capture_app")));
			return null;
		});
		waitFor(() -> !frame.getUiImpact().getBtnAccueil().isSelected(), "application opened again");
	}

	@Test
	void jobFieldsPopupAddsAndDeletesAFieldAndRefusesAnEmptyName() throws Exception {
		UiRecording recording = openRecording();
		JobDetailsElementBrowsePopup popup = recording.getUiTestReport().getUiJobInformation().getBrowserPopup();
		onEdt(() -> {
			// Edit opens the job fields popup, and New opens its name popup on top of it.
			recording.getUiTestReport().getBtnEdit().doClick();
			popup.getBtnNew().doClick();
			return null;
		});
		assertTrue(onEdt(() -> popup.getAddNewJobDetailElementPopup().isShowing()), "name popup");
		assertFalse(onEdt(() -> popup.getAddNewJobDetailElementPopup().getBtnValider().isEnabled()), "an empty name is refused");
		HomeTest.type(popup.getAddNewJobDetailElementPopup().getFtfName(), "Weld number");
		onEdt(() -> {
			// The name popup's OK adds the field, and the fields popup's OK closes it. The model
			// changes only when the recording screen's OK is clicked below.
			popup.getAddNewJobDetailElementPopup().getBtnValider().doClick();
			popup.getBtnValider().doClick();
			return null;
		});
		assertFalse(onEdt(popup::isShowing), "Ok closes the popup");
		onEdt(() -> {
			recording.getBtnValider().doClick();
			return null;
		});
		// The six factory fields take indexes 0 to 5, so the added field lands at index 6.
		assertEquals("Weld number", modelJobDetails().getJobFields().getFields().get(6).getLocalizedName());

		onEdt(() -> {
			frame.getUiReglage().getUiResumeReglage().getResumeRecording().getBtnModifier().doClick();
			recording.getUiTestReport().getBtnEdit().doClick();
			// The last row of the list is the field just added. It is deleted through its
			// confirmation popup, and both OK buttons write the deletion, bringing the count back
			// to six.
			popup.getSliderList().setSelectedIndex(popup.getSliderList().getModel().getSize() - 1);
			popup.getBtnDelete().doClick();
			popup.getDeletePopup().getBtnValider().doClick();
			popup.getBtnValider().doClick();
			recording.getBtnValider().doClick();
			return null;
		});
		assertEquals(6, modelJobDetails().getJobFields().getFields().size(), "field deleted");

		onEdt(() -> {
			frame.getUiReglage().getUiResumeReglage().getResumeRecording().getBtnModifier().doClick();
			recording.getUiTestReport().getBtnEdit().doClick();
			// Cancel on the fields popup must close it just as OK does.
			popup.getBtnAnnuler().doClick();
			return null;
		});
		assertFalse(onEdt(popup::isShowing), "Cancel closes the popup");
	}

	@Test
	void logoChosenOnTheRecordingScreenBecomesTheLogoOfTheJob() throws Exception {
		// Writes a 30 by 20 PNG into the logo library. Its width of 30 is checked on the summary
		// later, and the file is deleted in finally whatever the outcome.
		File logos = new File(TestApplication.start().getAppProperties().getLogoLibraryPath());
		logos.mkdirs();
		File logo = new File(logos, "company.png");
		ImageIO.write(new java.awt.image.BufferedImage(30, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", logo);
		try {
			UiRecording recording = openRecording();
			ImageChooserPopup chooser = recording.getImageChooserPopup();
			onEdt(() -> {
				// The edit action of the job information image panel opens the image chooser.
				recording.getIPJobInformation().getEditAction().run();
				return null;
			});
			assertTrue(onEdt(chooser::isShowing), "logo chooser");
			onEdt(() -> {
				// The chooser lists the image by its name without extension, while the model then
				// stores the file name with its extension.
				chooser.getImpactImageGroup().setSelectedItem("company");
				chooser.getBtnValider().doClick();
				recording.getBtnValider().doClick();
				return null;
			});
			assertFalse(onEdt(chooser::isShowing));
			assertEquals("company.png", modelJobDetails().getJobLogoPath());
			assertEquals(30, onEdt(() -> frame.getUiReglage().getUiResumeReglage().getImagePanelJobDetails().getImage().getWidth(null)), "logo on the summary");
		} finally {
			Files.deleteIfExists(logo.toPath());
		}
	}

	/** True when an image of the rendered page (or of its parts) is loaded. */
	private static boolean showsAnImage(Box box) {
		// Walks the CSSBox layout tree depth first. A replaced box holding an image returns
		// whether that image has loaded, and an element box returns true as soon as one of its
		// sub-boxes does. Every other box returns false.
		if (box instanceof ReplacedBox && ((ReplacedBox) box).getContentObj() instanceof ReplacedImage) return ((ReplacedImage) ((ReplacedBox) box).getContentObj()).getImage() != null;
		for (int i = 0; box instanceof ElementBox && i < ((ElementBox) box).getSubBoxNumber(); i++)
			if (showsAnImage(((ElementBox) box).getSubBox(i))) return true;
		return false;
	}

	@Test
	void reportPreviewIsBuiltFromTheJobDetailsAndExportOpensTheSavePopup() throws Exception {
		UiRecording recording = openRecording();
		onEdt(() -> {
			recording.getUiTestReport().getBtnPreview().doClick();
			return null;
		});
		// The preview presenter is looked up from the popup. Its generated-HTML node is then
		// polled until it holds text that contains the model's name.
		fr.pelnenia.impact.presenter.reglages.jobdetails.PreviewReportPopupPr preview = fr.pelnenia.impact.presenter.tools.APresenterEx
				.getUiPresenter(recording.getUiTestReport().getPreviewReportPopup(), fr.pelnenia.impact.presenter.reglages.jobdetails.PreviewReportPopupPr.class);
		waitFor(() -> preview.getHtmlGeneratedNode().getValue() != null && preview.getHtmlGeneratedNode().getValue().contains("Plate"), "report built");
		JSliderLayeredPane<BrowserCanvas> shown = recording.getUiTestReport().getPreviewReportPopup().getSliderLayeredPane();
		// The browser canvas of the slider pane can still be null, so it is checked before the
		// viewport's boxes are searched for a loaded image.
		waitFor(() -> shown.getView() != null && showsAnImage(shown.getView().getEngine().getViewport()), "the logo shown in the preview");
		onEdt(() -> {
			// Export is triggered by publishing its topic with the preview presenter as the
			// payload.
			EventBus.publish("Configuration_JobDetails_RecordingTab_Preview_ExportReport", preview);
			return null;
		});
		assertTrue(onEdt(() -> frame.getUiImpact().getSaveFileFolderPopup().isShowing()), "report save popup");
		onEdt(() -> {
			// The save popup is removed from the frame instead of being answered, and then OK
			// closes the preview.
			frame.removePanel(frame.getUiImpact().getSaveFileFolderPopup());
			recording.getUiTestReport().getPreviewReportPopup().getBtnOK().doClick();
			return null;
		});
		assertFalse(onEdt(() -> recording.getUiTestReport().getPreviewReportPopup().isShowing()), "OK closes the preview");
	}

	/** H6, I1: the factory salvo has no gate yet; a C-scan left on gate 0 (none offered) enters Inspection as an empty pane. */
	@Test
	void aViewOfAGateTheSalvoHasNotEntersInspectionEmpty() throws Exception {
		UiLayouts layouts = frame.getUiReglage().getUiLayouts();
		ALayoutsFrameRightLayoutCard card = layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard();
		onEdt(() -> {
			EventBus.publish("Settings_GatesEdit", null); // the gates wizard opened, none added: the salvo's settings valid
			EventBus.publish("Configuration", null);
			frame.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
			// Slot 0 of the layout group is selected, and its first view is set to a C-scan, whose
			// gate combo is then read.
			layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(0).doClick();
			card.getScan1CboViewType().setSelectedItem(EnumScanType.C_SCAN);
			return null;
		});
		// The combo holds no items, yet it still reports 0 as its selection, so the layout keeps a
		// reference to gate 0.
		assertEquals(List.of(0, 0), onEdt(() -> List.of(card.getScan1CboGate().getItemCount(), card.getScan1CboGate().getSelectedItem())), "no gate offered, gate 0 kept");
		onEdt(() -> {
			layouts.getBtnValider().doClick();
			return null;
		});
		// A view on a gate the salvo does not have does not block the summary's next button.
		assertTrue(onEdt(() -> frame.getUiReglage().getUiResumeReglage().getBtnValiderSuivant().isEnabled()), "Inspection offered");
		onEdt(() -> {
			frame.getUiReglage().getUiResumeReglage().getBtnValiderSuivant().doClick();
			return null;
		});
		Callable<UiAcquisitionDepartPr> screen = () -> APresenter.getUiPresenter(frame.getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
		waitFor(() -> screen.call() != null && screen.call().isActive(), "Inspection entered");
		// The first card holds one pane, and no live view has essentials, so the layout's pane
		// exists but shows nothing.
		assertEquals(List.of(1, 0L), onEdt(() -> List.of(((java.awt.Container) frame.getUiAcquisition().getUiAcquisitionDepart().getTabbedCardPanelScans().getPanelCard().getComponent(0)).getComponentCount(),
				screen.call().getViewScanProvider().getLiveViews().stream().filter(v -> v.getViewEssentials() != null).count())), "the layout's pane shown, empty: no view of a gate the salvo has not");
		// Leaves Inspection and returns to Configuration, so later tests find the frame on that
		// page.
		for (String topic : new String[] { "Inspection_Back", "Inspection_EndPopup_Configuration" })
			onEdt(() -> {
				EventBus.publish(topic, null);
				return null;
			});
	}

	@Test
	void layoutsEditorCancelPutsTheLayoutBackAndValidateKeepsIt() throws Exception {
		onEdt(() -> {
			// A two-view layout (A-scan over B-scan) is added to the model's layouts. The editor
			// is then opened and its type switched to one view.
			LayoutConfigurable layout = new LayoutConfigurable();
			layout.setNom("Scans");
			layout.setType(EnumLayoutConfigurableType.VIEW_2_H_T_1);
			layout.getScans().add(ImpactTools.createScanFromType(EnumScanType.A_SCAN, null, null, false));
			layout.getScans().add(ImpactTools.createScanFromType(EnumScanType.B_SCAN, null, null, false));
			impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode().add(layout);
			frame.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
			frame.getUiReglage().getUiLayouts().getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutTypeGroup().setSelectedItem(EnumLayoutConfigurableType.VIEW_1);
			return null;
		});
		// Reads the model's first layout on each call, so every assertion sees the list as it
		// stands at that moment.
		Callable<Layout> layout = () -> impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getValue().getLayouts().get(0);
		// The type has changed in the model before Validate is clicked, because the editor works
		// on the live layout. Cancel therefore has to restore the earlier type.
		assertEquals(EnumLayoutConfigurableType.VIEW_1, ((LayoutConfigurable) layout.call()).getType(), "edited in place");
		onEdt(() -> {
			frame.getUiReglage().getUiLayouts().getBtnAnnuler().doClick();
			return null;
		});
		assertEquals(EnumLayoutConfigurableType.VIEW_2_H_T_1, ((LayoutConfigurable) layout.call()).getType(), "Cancel puts the layout back");
		assertTrue(onEdt(() -> frame.getUiReglage().getUiResumeReglage().isShowing()), "back to the summary");
		onEdt(() -> {
			frame.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
			frame.getUiReglage().getUiLayouts().getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutTypeGroup().setSelectedItem(EnumLayoutConfigurableType.VIEW_1);
			frame.getUiReglage().getUiLayouts().getBtnValider().doClick();
			return null;
		});
		assertEquals(EnumLayoutConfigurableType.VIEW_1, ((LayoutConfigurable) layout.call()).getType(), "Validate keeps it");
	}

	@Test
	void layoutsEditorGateComboOffersTheGatesAddedAndShowsEachLayoutsGate() throws Exception {
		UiLayouts layouts = frame.getUiReglage().getUiLayouts();
		ALayoutsFrameLeftDefaultCard slots = layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard();
		ALayoutsFrameRightLayoutCard card = layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard();
		List<Object> selected = new ArrayList<>();
		onEdt(() -> {
			frame.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
			// Layout 1 gets a B-scan and is validated while the salvo has no gates yet.
			slots.getLayoutGroup().getButtonForKey(0).doClick();
			card.getScan1CboViewType().setSelectedItem(EnumScanType.B_SCAN);
			layouts.getBtnValider().doClick();
			// In Settings, the gate screen is opened from the summary and Add is clicked twice,
			// which should give the salvo gates 0 and 1 to offer on the next entry to the editor.
			EventBus.publish("Settings", null);
			frame.getUiCalibration().getUiResumeCalibration().getBtnModifierPorte().doClick();
			fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications.shownGates(frame).getBtnAdd().doClick();
			fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications.shownGates(frame).getBtnAdd().doClick();
			EventBus.publish("Configuration", null);
			frame.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
			return null;
		});
		assertEquals(List.of(0, 1), onEdt(() -> {
			List<Object> items = new ArrayList<>();
			// Reads every item of the gate combo's model by index.
			for (int i = 0; i < card.getScan1CboGate().getItemCount(); i++) items.add(card.getScan1CboGate().getItemAt(i));
			return items;
		}), "the two gates added since the last entry offered");
		onEdt(() -> {
			slots.getLayoutGroup().getButtonForKey(1).doClick();
			card.getScan1CboViewType().setSelectedItem(EnumScanType.B_SCAN);
			// Layout 2 is left on gate 1. The listener is added only now, so it records just the
			// selection made when switching back to Layout 1.
			card.getScan1CboGate().setSelectedItem(1);
			card.getScan1CboGate().addItemListener(e -> { if (e.getStateChange() == ItemEvent.SELECTED) selected.add(e.getItem()); });
			slots.getLayoutGroup().getButtonForKey(0).doClick();
			return null;
		});
		// A single SELECTED event with item 0 shows that switching layouts reloads the combo with
		// the other layout's gate.
		assertEquals(List.of(0), selected, "the combo, left on Layout 2's gate 1, shows Layout 1's gate 0");
		assertEquals("0", onEdt(() -> shown(card.getScan1CboGate())));
	}

	@Test
	void layoutsEditorMakesTwoLayoutsDeletesOneSavesThemAndLoadsThemBack() throws Exception {
		UiLayouts layouts = frame.getUiReglage().getUiLayouts();
		ALayoutsFrameLeftDefaultCard slots = layouts.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard();
		ALayoutsFrameRightLayoutCard card = layouts.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard();
		// Target file of the save, in the layout library, deleted in finally whatever the outcome.
		File saved = new File(TestApplication.start().getAppProperties().getLayoutLibraryPath(), "Welds.xml");
		List<Object> selected = new ArrayList<>();
		try {
			onEdt(() -> {
				frame.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
				// Layout 1 is given two views, a B-scan over an A-scan. Layout 2 is given a
				// D-scan, and the listener is added while Layout 2 is selected.
				slots.getLayoutGroup().getButtonForKey(0).doClick();
				slots.getLayoutTypeGroup().getButtonForKey(EnumLayoutConfigurableType.VIEW_2_H_T_1).doClick();
				card.getScan1CboViewType().setSelectedItem(EnumScanType.B_SCAN);
				card.getScan2CboViewType().setSelectedItem(EnumScanType.A_SCAN);
				slots.getLayoutGroup().getButtonForKey(1).doClick();
				card.getScan1CboViewType().setSelectedItem(EnumScanType.D_SCAN);
				card.getScan1CboViewType().addItemListener(e -> { if (e.getStateChange() == ItemEvent.SELECTED) selected.add(e.getItem()); });
				// Switching back to Layout 1 fires the listener with Layout 1's B-scan. Slot 2 is
				// then selected and deleted through its confirmation popup, so afterwards only the
				// two layouts remain.
				slots.getLayoutGroup().getButtonForKey(0).doClick();
				slots.getLayoutGroup().getButtonForKey(2).doClick();
				card.getBtnDeleteLayout().doClick();
				card.getDeleteLayoutPopup().getBtnValider().doClick();
				// Save opens the frame's save popup, which writes the layouts under the typed name
				// Welds.
				layouts.getBtnSaveLayout().doClick();
				frame.getUiImpact().getSaveFileFolderPopup().getFtfName().setValue("Welds");
				frame.getUiImpact().getSaveFileFolderPopup().getBtnValider().doClick();
				return null;
			});
			// The renderer must show the enum value as words.
			assertEquals("B scan", onEdt(() -> { slots.getLayoutGroup().getButtonForKey(0).doClick(); return shown(card.getScan1CboViewType()); }), "view type in words");
			assertEquals(EnumScanType.B_SCAN, selected.stream().findFirst().orElse(null), "the combo, left on Layout 2's D scan, shows Layout 1's own");
			// After the deletion, slots 0 and 1 carry the layout names and the free slots 2 and 3
			// show a plus sign.
			assertEquals(List.of("Layout 1", "Layout 2", "+", "+"), onEdt(() -> List.of(0, 1, 2, 3).stream().map(i -> slots.getLayoutGroup().getButtonForKey(i).getText()).collect(Collectors.toList())));
			assertTrue(saved.isFile(), "saved under the name typed");

			UiChoixLayouts chooser = layouts.getUiChoixLayoutsPopUp();
			ImpactTree tree = chooser.getImpactTree();
			onEdt(() -> {
				// Two deletions from slot 0 remove the layouts in the editor, so that what is
				// validated afterwards comes from the loaded file. The chooser row whose tree
				// node's file is the saved file is then selected.
				slots.getLayoutGroup().getButtonForKey(0).doClick();
				card.getBtnDeleteLayout().doClick();
				card.getDeleteLayoutPopup().getBtnValider().doClick();
				card.getBtnDeleteLayout().doClick();
				card.getDeleteLayoutPopup().getBtnValider().doClick();
				layouts.getBtnLoadLayout().doClick();
				for (int i = 0; i < tree.getRowCount(); i++)
					if (saved.equals(((AImpactTreeNode) tree.getPathForRow(i).getLastPathComponent()).getFile())) tree.setSelectionRow(i);
				return null;
			});
			// The chooser's OK is awaited until it becomes enabled for the selected saved file.
			waitFor(() -> chooser.getBtnValider().isEnabled(), "the saved layouts may be loaded");
			onEdt(() -> {
				chooser.getBtnValider().doClick();
				layouts.getBtnValider().doClick();
				return null;
			});
			// After loading and Validate, the model must hold both layouts with their type and
			// scan order, which shows that the save-and-load round trip kept them.
			List<Layout> model = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getValue().getLayouts();
			assertEquals(2, model.size());
			assertEquals(EnumLayoutConfigurableType.VIEW_2_H_T_1, ((LayoutConfigurable) model.get(0)).getType());
			assertEquals(List.of(EnumScanType.B_SCAN, EnumScanType.A_SCAN), model.get(0).getScans().stream().map(s -> s.getScanType()).collect(Collectors.toList()));
			assertEquals(EnumScanType.D_SCAN, model.get(1).getScans().get(0).getScanType());
			assertTrue(text(frame.getUiReglage().getUiResumeReglage().getEPLayouts()).contains("Layout 2"), "the summary shows them");
		} finally {
			Files.deleteIfExists(saved.toPath());
		}
	}

	/** The motion screen of the application given a one-axis scanner (10 steps a mm). */
	private UiDistance openMotionOfAOneAxisScanner() throws Exception {
		// Replaces the scanner with a one-axis coder named Wheel, whose single axis has a
		// resolution of 10, and opens the motion screen from the summary. The frame's motion
		// screen is returned.
		onEdt(() -> {
			OneAxisCoder coder = new OneAxisCoder();
			coder.setIdNom("Wheel");
			AxeCodeur axis = new AxeCodeur();
			axis.setResolution(10);
			coder.getAxe().add(axis);
			impactNode.getPrepVerifNode().getCodeurNode().setValue(coder);
			frame.getUiReglage().getUiResumeReglage().getBtnModifierDistance().doClick();
			return null;
		});
		return frame.getUiReglage().getUiDistance();
	}

	@Test
	void positionIndicatorShowsTheDeviceCodersAfterStepsAndReset() throws Exception {
		UiDistance distance = openMotionOfAOneAxisScanner();
		UiCartoPositionIndicator indicator = distance.getPositionIndicatorPanel();
		onEdt(() -> {
			// Scan start 20 and step 1, index step 5, and a value of 35 requested on the scanning
			// axis.
			distance.getUiReferences().getFirstAxisPanel().getEncodedStartField().setValue(20.0);
			distance.getUiReferences().getFirstAxisPanel().getEncodedStepField().setValue(1.0);
			distance.getUiReferences().getSecondAxisPanel().getIncrementStepField().setValue(5.0);
			indicator.getScanningAxisPanel().getValueTextField().requestValue(35.0);
			return null;
		});
		assertEquals(35.0, onEdt(() -> indicator.getScanningAxisPanel().getAxisValue()), "the value typed");
		onEdt(() -> {
			// Reset sends the scanning axis back to its start (20) and the index axis back to 0.
			indicator.getBtnReset().doClick();
			return null;
		});
		assertEquals(20.0, onEdt(() -> indicator.getScanningAxisPanel().getAxisValue()), "scan axis back to its start");
		assertEquals(0.0, onEdt(() -> indicator.getIncrementAxisPanel().getAxisValue()), "index axis back to its start");
		onEdt(() -> {
			// With an index step of 5: plus gives 5, plus gives 10, minus gives 5.
			indicator.getIncrementPlusButton().doClick();
			indicator.getIncrementPlusButton().doClick();
			indicator.getIncrementMinusButton().doClick();
			return null;
		});
		assertEquals(5.0, onEdt(() -> indicator.getIncrementAxisPanel().getAxisValue()), "one index step of 5 mm");
	}

	@Test
	void advancedTrajectoryPopupEditsPresetAutoStopAndTriggerAndCancelPutsThemBack() throws Exception {
		UiDistance distance = openMotionOfAOneAxisScanner();
		UiCartoPositionIndicator indicator = distance.getPositionIndicatorPanel();
		UiAdvancedTrajectoryPopup popup = indicator.getAdvancedTrajectoryPopup();
		onEdt(() -> {
			distance.getUiReferences().getFirstAxisPanel().getEncodedStepField().setValue(1.0);
			indicator.getBtnAdvancedTrajectory().doClick();
			return null;
		});
		assertTrue(onEdt(() -> popup.isShowing() && popup.getFirstAxisPanel().isVisible() && !popup.getSecondAxisPanel().isVisible()), "popup on the scanning axis");
		// With the trajectory automatic, the trigger selector shows the scanner's Axis type, and
		// the continuous button is disabled.
		assertTrue(onEdt(() -> popup.getFirstAxisPanel().getTriggerTypeSelector().getSelectedItem() == MotionTriggerNode.TriggerType.Axis
				&& !popup.getFirstAxisPanel().getTriggerTypeSelectorBtnContinuous().isEnabled()), "automatic trajectory: the trigger of the scanner shown, not chosen");
		onEdt(() -> {
			// Sets the preset to 7, clicks the auto-stop box, and selects the Axis trigger.
			// Validate writes all three into the model trajectory.
			popup.getFirstAxisPanel().getEncodedPresetField().setValue(7.0);
			popup.getFirstAxisPanel().getAutoStopChexBox().doClick();
			popup.getFirstAxisPanel().getTriggerTypeSelector().setSelectedItem(MotionTriggerNode.TriggerType.Axis);
			popup.getBtnValider().doClick();
			return null;
		});
		assertFalse(onEdt(() -> popup.isShowing()), "closed");
		// The trajectory is read from the model once here and reused by the assertions below.
		MotionTrajectory trajectory = impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getValue();
		assertEquals(7.0, ((TrajectoryEncodedAxis) trajectory.getFirstAxis()).getPreset());
		assertTrue(trajectory.isAutoStop());
		assertTrue(trajectory.getTrigger() instanceof AxisTrigger, "trigger by the scanner");
		onEdt(() -> {
			indicator.getBtnAdvancedTrajectory().doClick();
			// Preset 9 followed by Cancel must leave the model on 7. Reset then takes the scanning
			// axis to the preset (7) instead of the start.
			popup.getFirstAxisPanel().getEncodedPresetField().setValue(9.0);
			popup.getBtnAnnuler().doClick();
			indicator.getBtnReset().doClick();
			return null;
		});
		assertEquals(7.0, ((TrajectoryEncodedAxis) trajectory.getFirstAxis()).getPreset(), "Cancel puts the preset back");
		assertEquals(7.0, onEdt(() -> indicator.getScanningAxisPanel().getAxisValue()), "the reset takes the scanning axis to its preset");
		onEdt(() -> {
			// The auto button switches the trajectory out of automatic. The popup is reopened, and
			// the continuous trigger is chosen by hand.
			distance.getUiTrajectory().getTrajectoryTypePanel().getTrajectoryAutoButton().doClick();
			indicator.getBtnAdvancedTrajectory().doClick();
			popup.getFirstAxisPanel().getTriggerTypeSelectorBtnContinuous().doClick();
			return null;
		});
		assertTrue(impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getValue().getTrigger() instanceof ContinuousTrigger, "chosen by hand");
		assertEquals(MotionTriggerNode.TriggerType.Continuous, onEdt(() -> popup.getFirstAxisPanel().getTriggerTypeSelector().getSelectedItem()));
		onEdt(() -> {
			popup.getBtnAnnuler().doClick(); // no popup left over the next test's screens
			return null;
		});
	}

	@Test
	void aStepOfZeroIsRefusedAndKeepsInspectionDisabled() throws Exception {
		// A single-element model whose scan step is set to 0 is launched under the name StepZero.
		Impact application = InspectionApplications.singleElement();
		((TrajectoryEncodedAxis) application.getReglage().getMotion().getTrajectory().getFirstAxis()).setStep(0);
		InspectionApplications.launch(application, "StepZero");
		UiResumeReglage resume = frame.getUiReglage().getUiResumeReglage();
		UiDistance distance = frame.getUiReglage().getUiDistance();
		UiAreaFirstAxis scan = distance.getUiReferences().getFirstAxisPanel();
		onEdt(() -> {
			EventBus.publish("Configuration", null);
			return null;
		});
		waitFor(() -> resume.isShowing(), "Configuration shown");
		// Neither the summary's next button nor the navigation bar's Inspection button may be
		// enabled.
		assertFalse(onEdt(() -> resume.getBtnValiderSuivant().isEnabled() || frame.getUiImpact().getBtnAcquisition().isEnabled()), "a step of 0: no Inspection");
		onEdt(() -> {
			resume.getBtnModifierDistance().doClick();
			return null;
		});
		// A refused field is drawn with a background that differs from a valid field's. The end
		// field, which is valid, serves as the reference.
		assertFalse(onEdt(() -> scan.getEncodedEndField().getBackground().equals(scan.getEncodedStepField().getBackground()) || distance.getBtnValider().isEnabled()),
				"the step shown refused, OK off");
		// The value 2 is typed into the step field through Home's typing helper. The field then
		// looks like the end field, and OK is enabled.
		type(scan.getEncodedStepField(), "2");
		assertTrue(onEdt(() -> scan.getEncodedEndField().getBackground().equals(scan.getEncodedStepField().getBackground()) && distance.getBtnValider().isEnabled()), "a step of 2 taken");
		onEdt(() -> {
			distance.getBtnValider().doClick();
			return null;
		});
		assertTrue(onEdt(() -> resume.isShowing() && resume.getBtnValiderSuivant().isEnabled() && frame.getUiImpact().getBtnAcquisition().isEnabled()), "Inspection offered");
	}

	/**
	 * H7, H9, A9: on the factory phased array (a time scanner), the index axis chosen Increment once the trajectory
	 * is no longer automatic; its typed start, end and step are kept, shown, saved; each step of the position
	 * indicator (buttons, front panel) moves the index by the step; Inspection records.
	 */
	@Test
	void anIncrementIndexAxisChosenByHandStepsThePositionIndicatorAndIsSavedAndRecorded() throws Exception {
		InspectionApplications.launch(InspectionApplications.phasedArray(), "Indexed"); // opened on Inspection, left for Configuration
		UiResumeReglage resume = frame.getUiReglage().getUiResumeReglage();
		UiDistance distance = frame.getUiReglage().getUiDistance();
		UiAreaSecondAxis index = distance.getUiReferences().getSecondAxisPanel();
		UiCartoPositionIndicator indicator = distance.getPositionIndicatorPanel();
		onEdt(() -> {
			EventBus.publish("Configuration", null);
			return null;
		});
		waitFor(() -> resume.isShowing(), "Configuration shown");
		onEdt(() -> {
			resume.getBtnModifierDistance().doClick();
			// On the acquisition tab, the automatic trajectory is switched off and the index axis
			// input is set to Increment. The References tab then shows that axis's fields.
			distance.getPanelParametre().getButtonForKey(UiDistance.EnumTab.PARAM_ACQUISITION).doClick();
			distance.getUiTrajectory().getTrajectoryTypePanel().getTrajectoryAutoButton().doClick();
			distance.getUiTrajectory().getSecondAxisPanel().getAxisInputSelector().setSelectedItem(TrajectoryAxisInput.Increment);
			distance.getPanelParametre().getButtonForKey(UiDistance.EnumTab.REFERENCES).doClick();
			return null;
		});
		assertTrue(onEdt(() -> index.getIncrementStartField().isShowing() && index.getIncrementEndField().isShowing() && index.getIncrementStepField().isShowing()
				&& indicator.getIncrementPlusButton().isShowing()), "the fields and steps of an increment axis");
		// Start 5, end 40 and step 5 are entered as keystrokes into the index fields.
		HomeTest.typeKeys(index.getIncrementStartField(), "5");
		HomeTest.typeKeys(index.getIncrementEndField(), "40");
		HomeTest.typeKeys(index.getIncrementStepField(), "5");
		onEdt(() -> {
			indicator.getBtnReset().doClick();
			return null;
		});
		double start = 5; // the reset takes the index to its start
		assertEquals(start, onEdt(() -> indicator.getIncrementAxisPanel().getAxisValue()), 1e-9, "the index at its start");
		onEdt(() -> {
			// From the start of 5 with a step of 5: plus gives 10, plus gives 15, minus gives 10,
			// which is start + 5.
			indicator.getIncrementPlusButton().doClick();
			indicator.getIncrementPlusButton().doClick();
			indicator.getIncrementMinusButton().doClick();
			return null;
		});
		assertEquals(start + 5, onEdt(() -> indicator.getIncrementAxisPanel().getAxisValue()), 1e-9, "one index step of 5 mm");
		// Front panel events are published from the test thread, so the position is polled: first
		// 10 to 15, then back to 10.
		EventBus.publish("FrontPanel_Plus", null);
		waitFor(() -> indicator.getIncrementAxisPanel().getAxisValue() == start + 10, "a step of the front panel");
		EventBus.publish("FrontPanel_Minus", null);
		waitFor(() -> indicator.getIncrementAxisPanel().getAxisValue() == start + 5, "a step back of the front panel");
		onEdt(() -> {
			distance.getBtnValider().doClick();
			return null;
		});
		String motion = text(resume.getEPDistance());
		// The summary lists the index axis with its end of 40.0 mm and its step of 5.0 mm.
		assertTrue(motion.contains("Index axis") && motion.contains("40.0 mm") && motion.contains("5.0 mm"), motion);

		onEdt(() -> {
			// Save As writes the application under the typed name. The saved file is then found in
			// the application files folder under GEK_CAPTURE_REPOSITORY_EXTERNAL and loaded apart
			// from the screens.
			EventBus.publish("Configuration_SaveAs", null);
			return null;
		});
		HomeTest.type(frame.getUiImpact().getSaveFileFolderPopup().getFtfName(), "Indexed saved");
		onEdt(() -> {
			frame.getUiImpact().getSaveFileFolderPopup().getBtnValider().doClick();
			return null;
		});
		File saved = new ApplicationImpactDataFile(new File(System.getenv("GEK_CAPTURE_REPOSITORY_EXTERNAL"), "application files").getAbsolutePath(), "Indexed saved").getRootFile();
		TrajectoryIncrementAxis axis = (TrajectoryIncrementAxis) ModelImpactFileHelper.getSingleton().load(Impact.class, saved).getReglage().getMotion().getTrajectory().getSecondAxis();
		assertEquals(List.of(5.0, 40.0, 5.0), List.of(axis.getStart(), axis.getEnd(), axis.getStep()), "saved with the application");

		// The acquisition engine is taken before Inspection starts, so that its recorded frames
		// can be counted.
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		onEdt(() -> {
			resume.getBtnValiderSuivant().doClick();
			return null;
		});
		waitFor(() -> APresenter.getUiPresenter(frame.getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class) != null
				&& APresenter.getUiPresenter(frame.getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class).isActive(), "Inspection entered");
		// The start popups are closed before Start, and then at least three recorded frames are
		// awaited before Stop.
		InspectionApplications.closeStartPopups();
		onEdt(() -> {
			EventBus.publish("Inspection_Start", null);
			return null;
		});
		waitFor(() -> device.getAcquisitionFrameAccess().getFrameCount() >= 3, "frames recorded");
		onEdt(() -> {
			EventBus.publish("Inspection_Stop", null);
			return null;
		});
		assertTrue(GekkoUtil.getApplication().getControleAcquisition().acquisitionFileExists(), "the frames were recorded");
		// Go again, back, and the end popup's Configuration return the frame to Configuration.
		for (String topic : new String[] { "Inspection_EndPopup_GoAgain", "Inspection_Back", "Inspection_EndPopup_Configuration" }) // back to Configuration
			onEdt(() -> {
				EventBus.publish(topic, null);
				return null;
			});
	}

	@Test
	void aTimeTriggeredApplicationGetsItsStepFromTheShotsAndThePrf() throws Exception {
		openRecording();
		AcquisitionInformationNode information = DefaultContext.getGlobalContext().getAcquisitionInformationNode();
		// The expected step is ceil((shots / PRF max + processing duration / 1E06) × 100) / 100,
		// rounded up to hundredths. For example, 100 shots at a PRF max of 1000 with a duration of
		// 5000 gives ceil((0.1 + 0.005) × 100) / 100 = ceil(10.5) / 100 = 0.11.
		double expected = Math.ceil((information.getShotCountNode().getValue() / information.getPrfShotUTMaxNode().getValue() + information.getProcessTriggerDurationNode().getValue() / 1E06) * 100) / 100;
		MotionTrigger trigger = impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getValue().getTrigger();
		assertTrue(trigger instanceof TimeTrigger, "the time scanner of the factory application triggers in time");
		assertTrue(expected > 0);
		assertEquals(expected, ((TimeTrigger) trigger).getTriggerStep(), 1e-9, "step of the shots at the PRF and of the processing");
	}

	@Test
	void transducerOffsetsFollowTheTransducerChosen() throws Exception {
		onEdt(() -> {
			// A deep clone of transducer 0, renamed Probe2, is added as a second transducer before
			// the motion screen opens, so the selector lists both transducers.
			Transducer second = impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode().get(0).deepClone();
			second.setTransducerID("Probe2");
			impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode().add(second);
			return null;
		});
		UiDistance distance = openMotionOfAOneAxisScanner();
		UiReferences references = distance.getUiReferences();
		onEdt(() -> {
			// An offset of 7 is typed for transducer 1, and then transducer 0 is selected. The
			// field must reload transducer 0's offset (0), while the model keeps 7 for Probe2.
			references.getTransducerSelector().setSelectedItem(1);
			references.getTransducerScanningOffsetField().setValue(7.0);
			references.getTransducerSelector().setSelectedItem(0);
			return null;
		});
		assertEquals(0.0, onEdt(() -> references.getTransducerScanningOffsetField().getValue()), "the offset of the first transducer");
		onEdt(() -> {
			// Choosing the specimen centre writes the origin straight into the model's specimen
			// reference.
			references.getSpecimenOriginField().setSelectedItem(UiReferences.EOrigin.SPECIMEN_CENTER);
			return null;
		});
		assertEquals(EnumOrigin.SPECIMEN_CENTER, impactNode.getReglageNode().getMotionNode().getValue().getReferences().getSpecimenReference().getOrigin(), "origin of the specimen");
		List<AcquisitionTransducerReference> offsets = impactNode.getReglageNode().getMotionNode().getValue().getReferences().getMapTransducerReference().getTransducerReference();
		assertEquals(7.0, offsets.stream().filter(r -> "Probe2".equals(r.getTransducerID())).findFirst().get().getScanOffset(), "the offset of the second");
	}

	@Test
	void motionScreenEditsTheAxesAndReferencesOfTheModel() throws Exception {
		UiDistance distance = openMotionOfAOneAxisScanner();
		UiAreaFirstAxis scan = distance.getUiReferences().getFirstAxisPanel();
		UiAreaSecondAxis index = distance.getUiReferences().getSecondAxisPanel();
		// For a one-axis scanner, the automatic trajectory has an encoded scanning axis and an
		// increment index axis whose selector is locked.
		assertEquals(TrajectoryAxisInput.Encoded, onEdt(() -> distance.getUiTrajectory().getFirstAxisPanel().getAxisInputSelector().getSelectedItem()), "automatic trajectory of a one-axis scanner");
		assertEquals(TrajectoryAxisInput.Increment, onEdt(() -> distance.getUiTrajectory().getSecondAxisPanel().getAxisInputSelector().getSelectedItem()));
		assertFalse(onEdt(() -> distance.getUiTrajectory().getSecondAxisPanel().getAxisInputSelector().isEnabled()), "the inputs follow the scanner");
		assertTrue(onEdt(() -> scan.getEncodedStartField().isVisible() && !scan.getTimeEndField().isVisible()), "fields of an encoded axis");
		assertEquals("Encoded", onEdt(() -> shown(distance.getUiTrajectory().getTrajectoryTypePanel().getTrajectoryTypeSelector())), "trajectory type of the scanner, in words");

		MotionTrajectoryNode trajectoryNode = impactNode.getReglageNode().getMotionNode().getTrajectoryNode();
		// Builds a validator over the live trajectory node, with no piece node, so that it follows
		// the edits made through the screen below.
		IMultiValidatorNode valid = UiDistancePr.buildValidatorNode(null, trajectoryNode, impactNode.getPrepVerifNode().getCodeurNode(), null, null, null,
				impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode(), ACTIVE);
		onEdt(() -> {
			// Sets the scan end to 200 and the scan step to 0 (refused), the index end to 40 and
			// the index step to 5, and the scanning offset of the transducer to 12.
			scan.getEncodedEndField().setValue(200.0);
			scan.getEncodedStepField().setValue(0.0);
			index.getIncrementEndField().setValue(40.0);
			index.getIncrementStepField().setValue(5.0);
			distance.getUiReferences().getTransducerScanningOffsetField().setValue(12.0);
			return null;
		});
		assertFalse(valid.getValue(), "a null scanning step is refused");
		onEdt(() -> {
			// A step of 1 makes the validator true. Validate then writes the values and returns to
			// the summary, which must show 200, 40 and 12.
			scan.getEncodedStepField().setValue(1.0);
			distance.getBtnValider().doClick();
			return null;
		});
		assertTrue(valid.getValue());
		TrajectoryEncodedAxis scanAxis = (TrajectoryEncodedAxis) trajectoryNode.getValue().getFirstAxis();
		assertEquals(200.0, scanAxis.getEnd());
		assertEquals(40.0, ((TrajectoryIncrementAxis) trajectoryNode.getValue().getSecondAxis()).getEnd());
		assertEquals(12.0, impactNode.getReglageNode().getMotionNode().getValue().getReferences().getMapTransducerReference().getTransducerReference().get(0).getScanOffset());
		String motion = text(frame.getUiReglage().getUiResumeReglage().getEPDistance());
		assertTrue(motion.contains("200") && motion.contains("40") && motion.contains("12"), motion);
		assertTrue(motion.contains("Encoded") && !motion.contains("Time"), "the trajectory type the selector shows " + motion);

		onEdt(() -> {
			frame.getUiReglage().getUiResumeReglage().getBtnModifierDistance().doClick();
			// Turning automatic off unlocks the index input. Clearing that input must leave the
			// trajectory with no second axis at all.
			distance.getUiTrajectory().getTrajectoryTypePanel().getTrajectoryAutoButton().doClick();
			distance.getUiTrajectory().getSecondAxisPanel().getAxisInputSelector().setSelectedItem(null);
			return null;
		});
		assertTrue(onEdt(() -> distance.getUiTrajectory().getSecondAxisPanel().getAxisInputSelector().isEnabled()), "chosen by hand");
		assertEquals(null, trajectoryNode.getValue().getSecondAxis(), "manual trajectory without index axis");
	}
}
