package fr.pelnenia.impact.presenter.controle.relecture;

import static fr.pelnenia.impact.presenter.accueil.HomeTest.onEdt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;


import org.apache.commons.io.FileUtils;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

import fr.m2m.hal.IAcquisitionEngine;
import fr.pelnenia.impact.WizardAndApplicationUpdate;
import fr.pelnenia.impact.application.ChildJvm;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.TemporaryApplicationImpactDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurement;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementRelecturePopup;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher;
import fr.pelnenia.impact.gui.controle.relecture.UiNavigationRelectureParameters;
import fr.pelnenia.impact.gui.controle.rapport.RapportItemModel;
import fr.pelnenia.impact.gui.controle.rapport.UiGenerationRapport;
import fr.pelnenia.impact.gui.editionBars.UiCursorEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiUTEditionBar;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorAmp;
import fr.pelnenia.impact.gui.reglages.layouts.UiRelectureLayouts;
import fr.pelnenia.impact.gui.prepverif.UiResumePrepVerif;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar.EnumIndicationCreationType;
import fr.pelnenia.impact.presenter.controle.relecture.indications.IndicationsTest;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil.CaptureCharacteristic;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.rapport.UiGenerationRapportPr;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.RaypathCursorGrObj2;
import fr.pelnenia.impact.presenter.tools.popup.browse.ABrowsePopupPr;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.*;
import fr.pelnenia.impact.util.INativeTrajet;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.palette.PaletteManager;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.geom.g2d.Point2d;

/**
 * Review (analysis) of inspections recorded by the program on the emulated device, from the end of the acquisition
 * and from Home: its views, layouts, end popup, save, step back, palettes, export and report.
 */
public class ReviewTest {

	static FrameImpact frame() {
		return InspectionApplications.frame();
	}

	static void publish(String topic, Object data) throws Exception {
		onEdt(() -> {
			EventBus.publish(topic, data);
			return null;
		});
		onEdt(() -> null);
	}

	static void await(BooleanSupplier condition) throws Exception {
		assertTrue(TestApplication.waitFor(() -> onEdt(condition::getAsBoolean)));
	}

	private static UiRelecturePr review() {
		return APresenter.getUiPresenter(frame().getUiAcquisition().getUiRelecture(), UiRelecturePr.class);
	}

	/** Types the text in the field with key events over its text, then commits it as Enter does. */
	private static void type(JFormattedTextField field, String text) throws ParseException {
		field.selectAll();
		for (char c : text.toCharArray())
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
		field.commitEdit();
	}

	/** Types the name in the save popup shown, as Enter does, then OK. */
	public static void saveAs(SaveFileFolderPopup popup, String name) throws Exception {
		onEdt(() -> {
			assertTrue(popup.isShowing());
			popup.getFtfName().setText(name);
			popup.getFtfName().commitEdit();
			popup.getBtnValider().doClick();
			return null;
		});
	}

	/** The main save popup shown in the mode saves under the name in a new folder, which is returned. */
	static File saveInNewFolder(SaveFileFolderPopup.EnumSaveFileMode mode, String name) throws Exception {
		SaveFileFolderPopup popup = frame().getUiImpact().getSaveFileFolderPopup();
		File out = Files.createTempDirectory("saved").toFile();
		onEdt(() -> {
			assertEquals(mode, popup.getSaveFileMode());
			((ABrowsePopupPr<?>) popup.getPresenter()).setDirectoryDisplayed(out);
			return null;
		});
		saveAs(popup, name);
		return out;
	}

	/** Records a few frames of the application, then the end popup's Analysis under the name typed; review shown. */
	public static UiRelecturePr recordAndAnalyse(Impact impact, String name) throws Exception {
		TestApplication.startWithWindow();
		return recordAndAnalyse(InspectionApplications.launchAndInspect(impact, name), name);
	}

	/** Records a few frames on the acquisition screen, then the end popup's Analysis under the name typed; review shown. */
	static UiRelecturePr recordAndAnalyse(UiAcquisitionDepartPr screen, String name) throws Exception {
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		device.setCoderValue(0, 0);
		publish("Inspection_Start", null);
		awaitRecordedFrames(device);
		publish("Inspection_Stop", null);
		publish("Inspection_EndPopup_Analysis", null);
		saveAs(screen.getComponent().getSaveFileFolderPopup(), name);
		await(() -> frame().getUiAcquisition().getUiRelecture().isShowing() && review().isActive()); // shown, then entered in a later task
		onEdt(() -> null);
		return review();
	}

	/** Inspection's start has resumed the device (no longer the paused live frames) and it has recorded its third frame. */
	private static void awaitRecordedFrames(IAcquisitionEngine device) throws Exception {
		await(() -> !GekkoUtil.getApplication().getControleAcquisition().isPaused() && device.getAcquisitionFrameAccess().getFrameCount() >= 3);
	}

	/** What Home's Start does for the recorded inspection once the licence check passed; review shown. */
	static UiRelecturePr openAtHome(File inspection) throws Exception {
		ImpactTree tree = frame().getUiImpact().getUiAccueil().getInspectionTree();
		Method load = UiAccueilPr.class.getDeclaredMethod("loadSelectedInspection");
		load.setAccessible(true);
		if (frame().getUiAcquisition().getUiRelecture().isShowing()) { // review ends at Home, its changes not saved
			publish("Analysis_End", null);
			publish("Analysis_EndPopup_Home", null);
			if (onEdt(review().getComponent().getUiRelectureSaveOptionPopup()::isShowing))
				publish("Analysis_EndPopup_SaveOption_No", null);
		}
		onEdt(() -> {
			APresenter.getUiPresenter(frame().getUiImpact(), UiImpactPr.class).resumeAccueil("Home");
			EventBus.publish("Home_InspectionFilesTab", null);
			tree.getImpactTreeModel().refreshModel();
			for (int i = 0; i < tree.getRowCount(); i++)
				tree.expandRow(i);
			for (int i = 0; i < tree.getRowCount(); i++)
				if (((AImpactTreeNode) tree.getPathForRow(i).getLastPathComponent()).getFile().equals(inspection))
					tree.setSelectionPath(tree.getPathForRow(i));
			return load.invoke(frame().getUiImpact().getUiAccueil().getPresenter());
		});
		await(() -> frame().getUiAcquisition().getUiRelecture().isShowing() && review().isActive()); // shown, then entered in a later task
		onEdt(() -> null);
		return review();
	}

	/**
	 * The panes of the layouts, tab after tab, each on screen with its view painting the recorded values (an A-scan its
	 * echo), in review.
	 */
	static void assertViews(UiRelecturePr review, String name, int count) throws Exception {
		onEdt(() -> {
			assertEquals(EnumNavigationMenu.ACQUISITION, frame().getUiImpact().getLayeredPane().getCurrentKey());
			assertEquals(name + ".capture_acq", DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue().getRootFolder().getName());
			assertEquals(count, review.getPaneViewsMap().size(), "a view a scan of the layouts");
			return null;
		});
		onEdt(() -> { // the scanning cursor where the frames were recorded (0 mm)
			DefaultContext.getGlobalContext().getCursorNodeManager().getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode().setValue(0);
			return null;
		});
		Set<IView> shown = new HashSet<>();
		int tabs = onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getValue().getApplication().getFamilleApp().getLayoutAcquisition().getLayouts().size());
		for (int tab = 0; tab < tabs; tab++) {
			publish("Analysis_TabSelection", tab);
			for (Map.Entry<IView, ScanEssentials> pane : onEdt(() -> new ArrayList<>(review.getPaneViewsMap().entrySet())))
				if (onEdt(() -> ((Component) pane.getValue().scanPane).isShowing())) {
					await(() -> pane.getValue().scanPane.getScanView() == pane.getKey() && pane.getKey().getPanelContainer().isShowing()
							&& painted((ImpactView2D<?, ?>) pane.getKey()) > (pane.getValue().scanNode.getScanTypeNode().getValue() == EnumScanType.A_SCAN ? 2 : 0));
					shown.add(pane.getKey());
				}
		}
		assertEquals(count, shown.size(), "every pane shows its view");
	}

	/** Rows of the image of the view where a value is painted (a flat line of zeros paints one or two). */
	public static int painted(ImpactView2D<?, ?> view) {
		ImageResult result = view.getImageResult();
		BufferedImage image = result == null ? null : result.getImage();
		int n = 0;
		for (int y = 0; image != null && y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) >>> 24) != 0) {
					n++;
					break;
				}
		return n;
	}

	/** The factory phased-array application made ready to inspect on the program's screens (InspectionApplications). */
	public static Impact phasedArray() throws Exception {
		return InspectionApplications.phasedArray();
	}

	@Test
	void j1RecordedInspectionsOpenInReviewFromTheEndOfAcquisitionAndFromHome() throws Exception {
		InspectionApplications.withoutError(() -> {
			assertViews(recordAndAnalyse(InspectionApplications.singleElement(), "Review single"), "Review single", 4);
			File library = new File(GekkoUtil.getApplication().getAppProperties().getInspectionLibraryPath());
			assertViews(openAtHome(new File(library, "Review single.capture_acq")), "Review single", 4);
			publish("Analysis_End", null);
			publish("Analysis_EndPopup_Home", null);

			Impact plate = phasedArray();
			int views = plate.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts().stream().mapToInt(l -> l.getScans().size()).sum();
			assertViews(recordAndAnalyse(plate, "Review phased"), "Review phased", views);
			assertViews(openAtHome(new File(library, "Review phased.capture_acq")), "Review phased", views);
			return null;
		});
	}

	static File library() {
		return new File(GekkoUtil.getApplication().getAppProperties().getInspectionLibraryPath());
	}

	/** Review of the single-element inspection recorded once for the class (opened again from Home when left). */
	static UiRelecturePr inReview() throws Exception {
		TestApplication.startWithWindow();
		File recorded = new File(library(), "Reviewed.capture_acq");
		if (!recorded.exists())
			return recordAndAnalyse(InspectionApplications.singleElement(), "Reviewed");
		boolean shown = onEdt(() -> frame().getUiAcquisition().getUiRelecture().isShowing()
				&& recorded.getAbsoluteFile().equals(UiRelecturePr.getCurrentControlImpactDataFile().getRootFolder().getAbsoluteFile()));
		return shown ? review() : openAtHome(recorded);
	}

	@Test
	void j2LayoutTabsShowTheirViewsAndSelectTheirFirstView() throws Exception {
		UiRelecturePr review = inReview();
		publish("Analysis_TabSelection", 1);
		onEdt(() -> {
			assertEquals(1, review.getComponent().getTabbedCardPanelScans().getSelectedItem());
			IView selected = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
			assertEquals(EnumScanType.C_SCAN, selected.getViewEssentials().getViewType().getScanType(), "the C-scan of the second layout");
			assertEquals(0, DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue(), "its gate");
			return null;
		});
		publish("Analysis_TabSelection", 0);
		assertEquals(EnumScanType.A_SCAN, onEdt(() -> DefaultContext.getGlobalContext().getSelectedViewNode().getValue().getViewEssentials().getViewType().getScanType()),
				"the A-scan of the first layout");
	}

	@Test
	void j3TheEndPopupLocksTheCursorsUntilCancelledThenGoesHome() throws Exception {
		UiRelecturePr review = inReview();
		CursorGrObjNodeManager cursors = DefaultContext.getGlobalContext().getCursorNodeManager();
		publish("Analysis_End", null);
		onEdt(() -> {
			assertTrue(review.getComponent().getUiRelectureEndPopup().isShowing());
			assertTrue(cursors.getDisableNode().getValue(), "cursors locked");
			return null;
		});
		publish("Analysis_EndPopup_Cancel", null);
		onEdt(() -> {
			assertFalse(review.getComponent().getUiRelectureEndPopup().isShowing());
			assertFalse(cursors.getDisableNode().getValue());
			return null;
		});
		publish("Analysis_End", null);
		publish("Analysis_EndPopup_Home", null);
		onEdt(() -> {
			assertEquals(EnumNavigationMenu.ACCUEIL, frame().getUiImpact().getLayeredPane().getCurrentKey());
			assertFalse(review.getComponent().getUiRelectureEndPopup().isShowing());
			return null;
		});
	}

	@Test
	void j4SaveAnalysisWritesItUnderTheTypedNameAndStaysInReview() throws Exception {
		inReview();
		publish("Configuration_SaveAs", null);
		saveAs(frame().getUiImpact().getSaveFileFolderPopup(), "Reviewed copy");
		InspectionImpactDataFile copy = new InspectionImpactDataFile(library().getPath(), "Reviewed copy");
		await(() -> copy.getRootFile().isFile() && copy.getDataFile().isFile());
		onEdt(() -> {
			assertTrue(frame().getUiAcquisition().getUiRelecture().isShowing(), "review goes on");
			return null;
		});
	}

	/** The phased-array inspection recorded once for the class. */
	private static File steppedBack() throws Exception {
		TestApplication.startWithWindow();
		File recorded = new File(library(), "Stepped back.capture_acq");
		if (!recorded.exists())
			recordAndAnalyse(phasedArray(), "Stepped back");
		return recorded;
	}

	/** The phased-array application, its laws switched to Linear in Settings, recorded once for the class. */
	private static File linear() throws Exception {
		TestApplication.startWithWindow();
		File recorded = new File(library(), "Linear.capture_acq");
		if (!recorded.exists()) {
			InspectionApplications.launch(phasedArray(), "Linear");
			InspectionApplications.computeLaws(EnumTypeBalayage.ELECTRONIQUE);
			recordAndAnalyse(onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getValue()), "Linear");
		}
		return recorded;
	}

	/** In the sector and the linear recordings, the shot cursor stepped in the cursor bar: the A-scan shows the shot it is on. */
	@Test
	void j6TheAScanFollowsTheShotCursorInASectorAndALinearRecording() throws Exception {
		for (File recorded : new File[] { steppedBack(), linear() }) {
			UiRelecturePr review = openAtHome(recorded);
			publish("FrontPanel_Mode", null);
			for (int i = 0; i < 5; i++)
				publish("FrontPanel_Plus", null);
			publish("FrontPanel_Mode", null);
			UiCursorEditionBar bar = frame().getUiCursorEditionBar();
			ImpactView2D<?, ?> aScan = (ImpactView2D<?, ?>) view(review, EnumScanType.A_SCAN);
			onEdt(() -> { // the scan cursors where the frames were recorded (its start)
				bar.getCursorTypeSelector().setSelectedItem(EnumDimension.Scan);
				bar.getBtnReset().doClick();
				bar.getCursorTypeSelector().setSelectedItem(EnumDimension.Shot);
				return null;
			});
			int[][] first = { null };
			assertTrue(TestApplication.waitFor(() -> { // drawn, and unchanged for a second: the renders of the changes above done
				int[] now = onEdt(() -> painted(aScan) > 2 ? pixels(aScan) : null);
				boolean still = now != null && Arrays.equals(now, first[0]);
				first[0] = now;
				Thread.sleep(1000);
				return still;
			}));
			for (JShapedButton step : new JShapedButton[] { bar.getBtnNext(), bar.getBtnPrevious() }) {
				onEdt(() -> {
					for (int i = 0; i < 10; i++)
						step.doClick();
					return null;
				});
				await(() -> Arrays.equals(pixels(aScan), first[0]) == (step == bar.getBtnPrevious())); // 10 shots on, then back
			}
			publish("Close_Edition_Bar", null);
		}
	}

	/** The pixels of the view's image. */
	private static int[] pixels(ImpactView2D<?, ?> view) {
		BufferedImage image = view.getImageResult().getImage();
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	/** New scan from the review of the phased-array recording, unmodified: Inspection on the application of the inspection, with its laws. */
	@Test
	void j5NewScanAndConfigurationStepBackFromReview() throws Exception {
		File recorded = steppedBack();
		InspectionApplications.withoutError(() -> {
			openAtHome(recorded);
			publish("Analysis_End", null);
			publish("Analysis_EndPopup_NewScan", null);
			await(() -> frame().getUiAcquisition().getUiAcquisitionDepart().isShowing());
			onEdt(() -> {
				assertEquals(ModelMode.Acquisition_Enregistrement, DefaultContext.getGlobalContext().getCursorNodeManager().getContext().getModelModeNode().getValue());
				assertEquals("Stepped back" + TemporaryApplicationImpactDataFile.getExtension(),
						DefaultContext.getGlobalContext().getApplicationImpactDataFileNode().getValue().getRootFolder().getName(), "the application of the inspection");
				Rafale salvo = DefaultContext.getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale().get(0);
				assertTrue(((CalibrationBalayage) salvo.getCalibTirs()).getBalayage().getReglages() != null, "with the laws computed for it");
				assertEquals(null, frame().getCurrentEditionBar(), "no edition bar over the page's buttons");
				return null;
			});
			openAtHome(recorded);
			publish("Analysis_End", null);
			publish("Analysis_EndPopup_Configuration", null);
			await(() -> frame().getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.REGLAGES);
			return null;
		});
	}

	/** The phased array, its sector laws computed and a second gate (B, 15-25 µs) typed in Settings, recorded: its review opens with every view painted. */
	@Test
	void j1ARecordingWithTwoGatesOpensInReview() throws Exception {
		InspectionApplications.launch(phasedArray(), "Two gates");
		InspectionApplications.computeLaws(EnumTypeBalayage.SECTORIEL);
		var gates = onEdt(() -> {
			EventBus.publish("Settings_GatesEdit", null);
			EventBus.publish("Settings_Gates_Add", null);
			return InspectionApplications.shownGates(frame());
		});
		HomeTest.typeKeys(gates.getFtfStart(), "15");
		HomeTest.typeKeys(gates.getFtfEnd(), "25");
		publish("Settings", null);
		Impact impact = onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getValue());
		assertEquals(2, impact.getCalibration().getRafales().getRafale().get(0).getPortes().getPorte().size());
		InspectionApplications.withoutError(() -> {
			assertViews(recordAndAnalyse(impact, "Two gates"), "Two gates", 4);
			return null;
		});
	}

	/**
	 * The phased array, its laws computed, gate B typed over 20-28 µs in Settings, run through the application update
	 * main (P1): it keeps the ray paths Compute laws gave, and its recording opens in the review with every view painted.
	 */
	@Test
	void j1AnApplicationUpdatedByTheUpdateMainKeepsItsRayPathsAndARecordingWithAGateDeeperThan17usOpensInReview() throws Exception {
		InspectionApplications.launch(phasedArray(), "To update");
		InspectionApplications.computeLaws(EnumTypeBalayage.SECTORIEL);
		var gates = onEdt(() -> {
			EventBus.publish("Settings_GatesEdit", null);
			EventBus.publish("Settings_Gates_Add", null);
			return InspectionApplications.shownGates(frame());
		});
		HomeTest.typeKeys(gates.getFtfStart(), "20");
		HomeTest.typeKeys(gates.getFtfEnd(), "28");
		publish("Settings", null);
		Impact impact = onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getValue());
		Path dir = Files.createTempDirectory("update");
		FileUtils.copyDirectory(new File(System.getenv("GEK_APP_HOME")), dir.resolve("home").toFile());
		File application = new ApplicationImpactDataFile(dir.resolve("repository/application files").toString(), "Updated").getRootFile();
		ModelImpactFileHelper.getSingleton().save(impact, Impact.class, application);
		ChildJvm.Result update = ChildJvm.run(WizardAndApplicationUpdate.class, dir.resolve("home"), dir, true);
		assertTrue(update.output.contains("Update <Updated> application...") && !update.output.contains("Update failed"), update.output);
		Impact updated = ModelImpactFileHelper.getSingleton().load(Impact.class, application);
		INativeTrajet computed = (INativeTrajet) ImpactTools.getBalayage(impact.getCalibration().getRafales().getRafale().get(0)).getTrajets();
		INativeTrajet kept = (INativeTrajet) ImpactTools.getBalayage(updated.getCalibration().getRafales().getRafale().get(0)).getTrajets();
		for (int shot = 0; shot < computed.getNbTir(); shot++)
			assertArrayEquals(computed.getTrajet3D(0, 0, shot, null), kept.getTrajet3D(0, 0, shot, null), "the ray path Compute laws gave shot " + shot);
		InspectionApplications.withoutError(() -> {
			assertViews(recordAndAnalyse(updated, "Updated"), "Updated", 4);
			return null;
		});
	}

	/**
	 * The phased array, gate A over 4-16 µs, its sector laws computed and gate B typed over 6-14 µs in Settings, the second
	 * layout's first view made gate B's S-scan in the layouts editor, recorded once for the class.
	 */
	private static File twoGates() throws Exception {
		return twoGates("Gates A and B", "6", "14");
	}

	/** The same, gate B typed over start-end µs, recorded under the name. */
	private static File twoGates(String name, String start, String end) throws Exception {
		TestApplication.startWithWindow();
		File recorded = new File(library(), name + ".capture_acq");
		if (recorded.exists())
			return recorded;
		Impact plate = phasedArray();
		SoundpathRange a = (SoundpathRange) plate.getCalibration().getRafales().getRafale().get(0).getPortes().getPorte().get(0).getRange();
		a.setStart(4);
		a.setEnd(16);
		InspectionApplications.launch(plate, name);
		InspectionApplications.computeLaws(EnumTypeBalayage.SECTORIEL);
		var gates = onEdt(() -> {
			EventBus.publish("Settings_GatesEdit", null);
			EventBus.publish("Settings_Gates_Add", null);
			return InspectionApplications.shownGates(frame());
		});
		HomeTest.typeKeys(gates.getFtfStart(), start);
		HomeTest.typeKeys(gates.getFtfEnd(), end);
		publish("Configuration", null);
		onEdt(() -> { // in the layouts editor, the second layout's first view: gate B's S-scan
			frame().getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
			frame().getUiReglage().getUiLayouts().getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(1).doClick();
			var card = frame().getUiReglage().getUiLayouts().getALayoutsFrameRight().getALayoutsFrameRightLayoutCard();
			card.getScan1CboViewType().setSelectedItem(EnumScanType.S_SCAN);
			card.getScan1CboGate().setSelectedIndex(1);
			frame().getUiReglage().getUiLayouts().getBtnValider().doClick();
			return null;
		});
		recordAndAnalyse(onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getValue()), name);
		return recorded;
	}

	/** Gate A's true B-scan crossing lies on its shot's ray path at the sound path shown on opening and after a click in gate B's S-scan. */
	@Test
	void j6GateAsTrueBScanCrossingFollowsItsSoundPathOnOpeningAndAfterAClickInGateBsSScan() throws Exception {
		ImpactView2D<?, ?> bScan = trueBScan(twoGates());
		assertOnTheRayPathAtTheSoundPath(bScan, "on opening");
		publish("Analysis_TabSelection", 1);
		ImpactView2D<?, ?> bScanB = sScan(review(), 1);
		await(() -> bScanB.getImageResult() != null && bScanB.getImageResult().getImage() != null && bScanB.getPanelContainer().isShowing());
		onEdt(() -> {
			Point2D click = bScanB.getCoordContextNode().getValue().getUser2DrawTransform(null).transform(strongest(bScanB, bScanB.getImageResult().getImage().getWidth() / 4), null);
			drag(bScanB.getPanelContainer(), (int) click.getX(), (int) click.getY(), (int) click.getX(), (int) click.getY());
			return null;
		});
		assertOnTheRayPathAtTheSoundPath(bScanB, 1, "gate B clicked");
		publish("Analysis_TabSelection", 0);
		assertOnTheRayPathAtTheSoundPath(bScan, "after a click in gate B's S-scan");
	}

	/**
	 * Gate B typed over 20-28 µs, past the 20 mm plate's back wall: a click on an echo of gate B's S-scan (drawn along
	 * the straight rays) deeper than the back wall puts the first cursor's depth and distance lines on it, its crossing on the ray there;
	 * the cursor bar then reads gate B's depth, where the view draws it.
	 */
	@Test
	void j6AClickOnAnEchoOfTheSScanOfAGatePastTheBackWallPutsTheCursorsCrossingOnIt() throws Exception {
		trueBScan(twoGates("Gate B past the back wall", "20", "28"));
		publish("Analysis_TabSelection", 1);
		ImpactView2D<?, ?> sScanB = sScan(review(), 1);
		await(() -> sScanB.getImageResult() != null && sScanB.getImageResult().getImage() != null && sScanB.getPanelContainer().isShowing());
		Point2D[] echoAndCursor = onEdt(() -> {
			Point2D echo = strongest(sScanB, sScanB.getImageResult().getImage().getWidth() * 9 / 16), click = sScanB.getCoordContextNode().getValue().getUser2DrawTransform(null).transform(echo, null);
			drag(sScanB.getPanelContainer(), (int) click.getX(), (int) click.getY(), (int) click.getX(), (int) click.getY()); // a click
			return new Point2D[] { echo, cursor(sScanB, 1).getUserPoint() };
		});
		assertTrue(echoAndCursor[0].getY() > 21, "an echo past the back wall: " + echoAndCursor[0]);
		assertEquals(echoAndCursor[0].getX(), echoAndCursor[1].getX(), 0.25, "the distance line on the nearest ray, within a quarter of a mm of the echo");
		assertEquals(echoAndCursor[0].getY(), echoAndCursor[1].getY(), 0.1, "the depth line within a tenth of a mm of the echo");
		assertOnTheRayPathAtTheSoundPath(sScanB, 1, "gate B clicked");
		publish("FrontPanel_Mode", null); // the mode menu's Cursor
		for (int i = 0; i < 5; i++)
			publish("FrontPanel_Plus", null);
		publish("FrontPanel_Mode", null);
		onEdt(() -> {
			frame().getUiCursorEditionBar().getCursorTypeSelector().setSelectedItem(EnumDimension.Depth);
			return null;
		});
		String first = onEdt(() -> frame().getUiCursorEditionBar().getLblFirst().getText());
		assertEquals(echoAndCursor[1].getY(), Double.parseDouble(first.split(" ")[1]), 0.01, "the bar's depth, gate B's: " + first);
		publish("Close_Edition_Bar", null);
	}

	/** A link type chosen in the cursor bar, End > Configuration loads the application of the inspection, then Home and a second review. */
	@Test
	void j6ALinkTypeChosenThenEndConfigurationHomeAndASecondReview() throws Exception {
		File recorded = steppedBack();
		InspectionApplications.withoutError(() -> {
			openAtHome(recorded);
			publish("FrontPanel_Mode", null);
			for (int i = 0; i < 5; i++)
				publish("FrontPanel_Plus", null);
			publish("FrontPanel_Mode", null);
			onEdt(() -> {
				frame().getUiCursorEditionBar().getLinkTypeSelector().setSelectedItem(EnumMecaLinkType.WITHOUT_OFFSET);
				return null;
			});
			for (String topic : new String[] { "Close_Edition_Bar", "Analysis_End", "Analysis_EndPopup_Configuration" })
				publish(topic, null);
			if (onEdt(review().getComponent().getUiRelectureSaveOptionPopup()::isShowing))
				publish("Analysis_EndPopup_SaveOption_No", null);
			await(() -> frame().getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.REGLAGES);
			openAtHome(recorded);
			return null;
		});
	}

	/**
	 * After a review, the front panel's Mode (then Plus, Mode) does nothing on the motion, Recording
	 * and layouts pages of Configuration, the gates and focal-laws editors and the Bart bench of Settings and the specimen, probe and
	 * scanner pages, each in its own mode, and still opens the menu in review.
	 */
	@Test
	void j5AfterAReviewTheModeKeyDoesNothingOnTheSettingsAndEquipmentPages() throws Exception {
		File recorded = steppedBack();
		openAtHome(recorded);
		publish("Analysis_End", null);
		publish("Analysis_EndPopup_Configuration", null);
		await(() -> frame().getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.REGLAGES);
		FrameImpact f = frame();
		UiResumePrepVerif equipment = f.getUiPrepVerif().getUiResumePrepVerif();
		List<Map.Entry<ModelMode, Runnable>> pages = new ArrayList<>(); // the pages opened one after the other, in their modes
		pages.add(Map.entry(ModelMode.Reglage_Deplacement, f.getUiReglage().getUiResumeReglage().getBtnModifierDistance()::doClick));
		pages.add(Map.entry(ModelMode.Calibration_Porte, () -> {
			f.getUiReglage().getUiDistance().getBtnValider().doClick(); // Configuration left on its summary
			EventBus.publish("Settings", null);
			EventBus.publish("Settings_GatesEdit", null);
		}));
		pages.add(Map.entry(ModelMode.Calibration_PosBal, () -> EventBus.publish("Settings_SweepCalibrationEdit", null)));
		pages.add(Map.entry(ModelMode.Reglage_Deplacement, () -> {
			EventBus.publish("Configuration", null);
			f.getUiReglage().getUiResumeReglage().getBtnModifierLayout().doClick();
		}));
		pages.add(Map.entry(ModelMode.Calibration_Bart_PA, () -> {
			f.getUiReglage().getUiLayouts().getBtnAnnuler().doClick();
			EventBus.publish("Settings", null);
			EventBus.publish("Settings_BartEdit", null);
		}));
		pages.add(Map.entry(ModelMode.Reglage_Deplacement, () -> {
			EventBus.publish("Configuration", null);
			f.getUiReglage().getUiResumeReglage().getResumeRecording().getBtnModifier().doClick();
		}));
		pages.add(Map.entry(ModelMode.PrepVerif_Piece, () -> {
			EventBus.publish("Equipement", null);
			equipment.getBtnModifierPiece().doClick();
		}));
		pages.add(Map.entry(ModelMode.PrepVerif_Sonde, equipment.getBtnModifierSonde()::doClick));
		pages.add(Map.entry(ModelMode.PrepVerif_VerificationCodeur, equipment.getBtnModifierCodeur()::doClick));
		for (Map.Entry<ModelMode, Runnable> page : pages) {
			onEdt(() -> {
				page.getValue().run();
				return null;
			});
			for (String key : new String[] { "FrontPanel_Mode", "FrontPanel_Plus", "FrontPanel_Mode" })
				publish(key, null);
			ModelMode mode = page.getKey();
			onEdt(() -> {
				assertEquals(mode, DefaultContext.getGlobalContext().getModelModeNode().getValue());
				assertFalse(f.getUiImpact().getUiMenuModePopup().isShowing() || f.getCurrentEditionBar() != null, "nothing over the page " + mode);
				return null;
			});
		}
		openAtHome(recorded);
		publish("FrontPanel_Mode", null);
		assertTrue(onEdt(frame().getUiImpact().getUiMenuModePopup()::isShowing), "the mode menu in review");
		publish("FrontPanel_Mode", null);
	}

	/**
	 * On the auto-sizing popup's first opening (no other test of the class opens it), the criteria typed are
	 * those of the sizing type its combo shows: 6 and 12 dB give two zones.
	 */
	@Test
	void j13TheCriteriaTypedOnTheAutoSizingPopupsFirstOpeningSizeTheIndication() throws Exception {
		openAtHome(steppedBack());
		IndicationsTest.cursorsAtTheEnds();
		UiIndicationEditionBar bar = IndicationsTest.indicationBar();
		double six = IndicationsTest.shown(IndicationsTest.create(bar, EnumIndicationCreationType.AutoSizing, null, "6"), CaptureCharacteristic.id_height);
		double twelve = IndicationsTest.shown(IndicationsTest.create(bar, EnumIndicationCreationType.AutoSizing, null, "12"), CaptureCharacteristic.id_height);
		assertTrue(six < twelve, six + " " + twelve);
		for (String topic : new String[] { "Close_Edition_Bar", "Analysis_End", "Analysis_EndPopup_Home", "Analysis_EndPopup_SaveOption_No" })
			publish(topic, null); // the review left without saving its indications
	}

	@Test
	void j6TheLinkTypeChosenIsKeptAndTheScanningCursorMovesTheViewsOfTheSalvo() throws Exception {
		inReview();
		CursorGrObjNodeManager cursors = DefaultContext.getGlobalContext().getCursorNodeManager();
		publish("Analysis_MecaLinkCursors", "WITHOUT_OFFSET");
		onEdt(() -> {
			assertEquals(EnumMecaLinkType.WITHOUT_OFFSET, DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
					.getLayoutAcquisitionNode().getMecaLinkTypeNode().getValue());
			cursors.getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode().setValue(10);
			assertEquals(10.0, cursors.getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getValue(), 1e-9, "at 10 mm");
			return null;
		});
	}

	@Test
	void j12AnIndicatorDisplayOfTheBottomBarOpensItsSettingsPopupWhoseOKWritesTheMeasureThenShownAtTheCursorFromTheRecording() throws Exception {
		UiRelecturePr review = inReview();
		UiCaptureMeasurementRelecturePopup popup = review.getComponent().getUiCaptureMeasurementPopup();
		ICaptureMeasGeneralContext<?> indicators = CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext();
		UiNavigationSwitcher.IndicatorDisplay display = review.getComponent().getUiNavigationAcquisition().getIndicatorDisplay(1);
		INode<Integer> scanCursor = DefaultContext.getGlobalContext().getCursorNodeManager().getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode();
		onEdt(() -> {
			UiNavigationSwitcher bar = review.getComponent().getUiNavigationAcquisition();
			assertTrue(SwingUtilities.isDescendingFrom(bar, review.getComponent().getBottomPanel()), "the indicator bar in the bottom bar of the review");
			Rectangle end = SwingUtilities.convertRectangle(review.getComponent().getBtnEnd().getParent(), review.getComponent().getBtnEnd().getBounds(), review.getComponent());
			assertTrue(end.x + end.width <= review.getComponent().getWidth(), "beside the End button, whole on screen");
			bar.getBtnNext().doClick();
			assertTrue(display.isShowing(), "the page of indicators 1 to 8 on screen");
			return null;
		});
		String measure = onEdt(() -> {
			scanCursor.setValue(0); // where the frames were recorded
			display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			assertTrue(popup.isShowing());
			EventBus.publish("_NavigationBar_Indicator_IndicatorSettingsPopupShow", 2);
			assertEquals(1, indicators.getCurrentMeasIntegerContextNode().getValue(), "one edition at a time");
			UiCaptureMeasurement chooser = popup.getUiCaptureMeasurement();
			for (int i = 0; i < chooser.getCbxIdentite().getItemCount(); i++)
				if (chooser.getCbxIdentite().getItemAt(i).getKey().equals(EnumDataType.TIME_OF_FLIGHT.name()))
					chooser.getCbxIdentite().setSelectedIndex(i);
			return ResourceService.getDefault().getBundle().getString(((CaptureMeasIdentite) chooser.getCbxIdentite().getSelectedItem()).getBundleKeyName());
		});
		await(() -> popup.getEpIndicators().getText().contains("#2") && popup.getEpIndicators().getText().contains(measure)); // the indicators' summary, the one edited as chosen
		onEdt(() -> {
			popup.getBtnValider().doClick();
			assertFalse(popup.isShowing());
			assertEquals(EnumDataType.TIME_OF_FLIGHT, ((IndicatorNode) DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
					.getLayoutAcquisitionNode().getIndicatorsNode().getNodeAt(Indicator.class, 1)).getDataTypeNode().getValue());
			return null;
		});
		await(() -> display.getLblValue().getText().matches("\\d+[.,]\\d\\d")); // the echo's time of flight in the gate at the cursor
		assertEquals("TIME_OF_FLIGHT (MICROSECONDS)", onEdt(() -> display.getLblTitle().getText()), "in its own unit");
		onEdt(() -> {
			scanCursor.setValue(10); // no frame recorded there
			return null;
		});
		await(() -> display.getLblValue().getText().equals("-"));
	}

	@Test
	void j6TheCursorBarShowsPositionsAndDeltaMovesResetsLinksAndCloses() throws Exception {
		inReview();
		CursorGrObjNodeManager cursors = DefaultContext.getGlobalContext().getCursorNodeManager();
		publish("FrontPanel_Mode", null); // the mode menu: Plus walks None, View tools, UT, Gate, Soft gate to Cursor; Mode applies
		for (int i = 0; i < 5; i++)
			publish("FrontPanel_Plus", null);
		publish("FrontPanel_Mode", null);
		UiCursorEditionBar bar = frame().getUiCursorEditionBar();
		onEdt(() -> {
			assertTrue(bar.isShowing());
			bar.getCursorTypeSelector().setSelectedItem(EnumDimension.Scan);
			bar.getCursorCountSelector().setSelectedItem(2);
			bar.getLinkTypeSelector().setSelectedItem(EnumMecaLinkType.NONE);
			cursors.getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode().setValue(0);
			cursors.getSecondCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode().setValue(10);
			return null;
		});
		onEdt(() -> {
			assertEquals(EnumMecaLinkType.NONE, DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
					.getLayoutAcquisitionNode().getMecaLinkTypeNode().getValue());
			assertEquals(2, cursors.getVisibleCursorCountNode().getValue(), "deltas shown");
			assertEquals("2: 10.00 mm", bar.getLblSecond().getText());
			assertEquals("\u0394: 10.00 mm", bar.getLblDelta().getText());
			bar.getBtnNext().doClick();
			return null;
		});
		onEdt(() -> {
			assertEquals(1, cursors.getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode().getValue(), "a step");
			assertEquals("1: 1.00 mm", bar.getLblFirst().getText());
			bar.getBtnReset().doClick();
			return null;
		});
		onEdt(() -> {
			assertEquals("\u0394: 0.00 mm", bar.getLblDelta().getText(), "both at the start");
			bar.getCursorTypeSelector().setSelectedItem(EnumDimension.Amplitude);
			return null;
		});
		onEdt(() -> {
			assertTrue(bar.getLblFirst().getText().endsWith("%"), bar.getLblFirst().getText());
			bar.getCancelButton().doClick();
			return null;
		});
		onEdt(() -> {
			assertFalse(bar.isShowing());
			assertEquals(EditionMode.None, DefaultContext.getGlobalContext().getEditionModeNode().getValue());
			return null;
		});
		publish("ModeCursor", 0); // the front panel's Mode outside the menu (recording, calibrations)
		onEdt(() -> {
			assertTrue(bar.isShowing());
			assertEquals(0, cursors.getSelectedCursorGateIdNode().getValue(), "the gate given");
			return null;
		});
		publish("Close_Edition_Bar", null);
	}

	/** The view of the scan type in the views of the review. */
	public static IView view(UiRelecturePr review, EnumScanType type) throws Exception {
		return onEdt(() -> review.getPaneViewsMap().keySet().stream().filter(v -> v.getViewEssentials().getViewType().getScanType() == type).findFirst().get());
	}

	@Test
	void j9ThePaletteButtonOfAViewShowsItsPaletteSelectorWhoseThresholdTypedAndPaletteChosenRepaintTheView() throws Exception {
		UiRelecturePr review = inReview();
		publish("Analysis_TabSelection", 1);
		publish("ScanService_PaletteAmplitude", view(review, EnumScanType.C_SCAN));
		UiPaletteSelectorAmp popup = frame().getUiImpact().getPaletteSelectorAmp();
		onEdt(() -> {
			assertTrue(popup.isShowing());
			assertTrue(popup.getFtfMax().isShowing(), "its thresholds");
			popup.getBtnAnnuler().doClick();
			return null;
		});
		onEdt(() -> {
			assertFalse(popup.isShowing());
			return null;
		});
		ImpactView2D<?, ?> cScan = (ImpactView2D<?, ?>) view(review, EnumScanType.C_SCAN);
		ColorMapNode amplitude = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getSalvoPaletteMapNode().getElementNodeAt(0).getAmpColorMapNode();
		await(() -> painted(cScan) > 0);
		int before = onEdt(() -> colours(cScan));
		publish("ScanService_PaletteAmplitude", cScan);
		onEdt(() -> {
			type(popup.getFtfMax(), "80");
			popup.getBtnValider().doClick();
			return null;
		});
		await(() -> colours(cScan) != before); // the view drawn again with the threshold typed
		double max = onEdt(() -> amplitude.getValue().getMax());
		assertEquals(80.0, max, "the threshold typed");
		int typed = onEdt(() -> colours(cScan));
		publish("ScanService_PaletteAmplitude", cScan);
		String grey = onEdt(() -> PaletteManager.GREY.equals(amplitude.getValue().getKey()) ? PaletteManager.DEPTH : PaletteManager.GREY);
		onEdt(() -> {
			assertEquals(80.0, ((Number) popup.getFtfMax().getValue()).doubleValue(), "the threshold shown as typed (% of the full scale)");
			popup.getBGPalettes().getButtonForKey(grey).doClick();
			popup.getBtnValider().doClick();
			return null;
		});
		await(() -> colours(cScan) != typed); // the view drawn again with the palette chosen
		publish("Configuration_SaveAs", null);
		saveAs(frame().getUiImpact().getSaveFileFolderPopup(), "Reviewed palette");
		InspectionImpactDataFile copy = new InspectionImpactDataFile(library().getPath(), "Reviewed palette");
		await(() -> copy.getRootFile().isFile() && copy.getDataFile().isFile());
		openAtHome(new File(library(), "Reviewed palette.capture_acq"));
		onEdt(() -> {
			ColorMap kept = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
					.getSalvoPaletteMapNode().getElementNodeAt(0).getAmpColorMapNode().getValue();
			assertEquals(grey, kept.getKey(), "the palette kept in the analysis");
			assertEquals(max, kept.getMax(), "its threshold");
			return null;
		});
	}

	/** Reset to default shows the preferences' thresholds at once; a threshold typed after it repaints the view. */
	@Test
	void j9ResetToDefaultShowsTheDefaultThresholdsAtOnceAndOneTypedAfterRepaintsTheView() throws Exception {
		ImpactView2D<?, ?> cScan = (ImpactView2D<?, ?>) view(inReview(), EnumScanType.C_SCAN);
		UiPaletteSelectorAmp popup = frame().getUiImpact().getPaletteSelectorAmp();
		publish("Analysis_TabSelection", 1);
		await(() -> painted(cScan) > 0);
		int before = onEdt(() -> colours(cScan));
		publish("ScanService_PaletteAmplitude", cScan);
		HomeTest.typeKeys(popup.getFtfMin(), "30");
		HomeTest.typeKeys(popup.getFtfMax(), "70");
		onEdt(() -> {
			popup.getBtnValider().doClick();
			return null;
		});
		await(() -> colours(cScan) != before);
		int typed = onEdt(() -> colours(cScan));
		publish("ScanService_PaletteAmplitude", cScan);
		onEdt(() -> {
			popup.getBtnResetToDefault().doClick();
			return null;
		});
		assertEquals("0 100", onEdt(() -> popup.getFtfMin().getText() + " " + popup.getFtfMax().getText()), "the preferences' thresholds (%)");
		await(() -> colours(cScan) != typed);
		int reset = onEdt(() -> colours(cScan));
		HomeTest.typeKeys(popup.getFtfMax(), "70");
		onEdt(() -> {
			popup.getBtnValider().doClick();
			return null;
		});
		await(() -> colours(cScan) != reset);
	}

	/** In the review of the two-gate recording (the amplitude palette's apply mode Current gate, as the factory application's), the palette popup's Ok applies the thresholds and palette chosen. */
	@Test
	void j9ThePalettePopupsOkAppliesThePaletteInTheReviewOfATwoGateRecording() throws Exception {
		IView sScan = view(openAtHome(twoGates()), EnumScanType.S_SCAN);
		UiPaletteSelectorAmp popup = frame().getUiImpact().getPaletteSelectorAmp();
		publish("ScanService_PaletteAmplitude", sScan);
		HomeTest.typeKeys(popup.getFtfMin(), "20");
		HomeTest.typeKeys(popup.getFtfMax(), "60");
		InspectionApplications.withoutError(() -> onEdt(() -> {
			popup.getBGPalettes().getButtonForKey(PaletteManager.GREY).doClick();
			popup.getBtnValider().doClick();
			return null;
		}));
		ColorMap applied = onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getSalvoPaletteMapNode().getElementNodeAt(0).getAmpColorMapNode().getValue());
		assertEquals(PaletteManager.GREY + " 20.0 60.0", applied.getKey() + " " + applied.getMin() + " " + applied.getMax());
	}

	/** The colour scale beside the view draws the palette chosen in the palette popup (grey from its minimum, bottom, to its maximum, top). */
	@Test
	void j9AfterThePalettePopupsOkTheColourScaleBesideTheViewShowsThePaletteChosen() throws Exception {
		ImpactView2D<?, ?> cScan = (ImpactView2D<?, ?>) view(inReview(), EnumScanType.C_SCAN);
		UiPaletteSelectorAmp popup = frame().getUiImpact().getPaletteSelectorAmp();
		publish("Analysis_TabSelection", 1);
		publish("ScanService_PaletteAmplitude", cScan);
		HomeTest.typeKeys(popup.getFtfMin(), "20");
		HomeTest.typeKeys(popup.getFtfMax(), "60");
		onEdt(() -> {
			popup.getBGPalettes().getButtonForKey(PaletteManager.GREY).doClick();
			popup.getBtnValider().doClick();
			return null;
		});
		onEdt(() -> { // the view painted as on screen; its colour scale lies in its right margin
			BufferedImage shown = new BufferedImage(cScan.getPanelContainer().getWidth(), cScan.getPanelContainer().getHeight(), BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = shown.createGraphics();
			g.setClip(0, 0, shown.getWidth(), shown.getHeight());
			cScan.getPanelContainer().paint(g);
			g.dispose();
			Color top = new Color(shown.getRGB(shown.getWidth() - 30, 21)), bottom = new Color(shown.getRGB(shown.getWidth() - 30, shown.getHeight() - 31));
			for (Color c : new Color[] { top, bottom })
				assertTrue(c.getRed() == c.getGreen() && c.getGreen() == c.getBlue(), "grey, not " + c);
			assertTrue(top.getRed() > bottom.getRed(), "white at the maximum, black at the minimum");
			return null;
		});
	}

	/** A partial repaint of a view (a popup closing over part of it) draws there what its full painting shows: no second colour scale, title or unit mid-view. */
	@Test
	void j9APartialRepaintOfAViewDrawsNoSecondColourScaleTitleOrUnitMidView() throws Exception {
		ImpactView2D<?, ?> cScan = (ImpactView2D<?, ?>) view(inReview(), EnumScanType.C_SCAN);
		publish("Analysis_TabSelection", 1);
		publish("ScanService_PaletteAmplitude", cScan);
		onEdt(() -> {
			frame().getUiImpact().getPaletteSelectorAmp().getBtnValider().doClick();
			return null;
		});
		await(() -> painted(cScan) > 0);
		onEdt(() -> {
			int w = cScan.getPanelContainer().getWidth(), h = cScan.getPanelContainer().getHeight();
			BufferedImage full = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), part = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			for (BufferedImage shown : new BufferedImage[] { full, part }) {
				java.awt.Graphics2D g = shown.createGraphics();
				g.setClip(shown == full ? new Rectangle(w, h) : new Rectangle(w / 3, 0, w / 3, h));
				cScan.getPanelContainer().paint(g);
				g.dispose();
			}
			for (int x = w / 3; x < 2 * w / 3; x++)
				for (int y = 0; y < h; y++)
					assertEquals(full.getRGB(x, y), part.getRGB(x, y), "pixel " + x + "," + y);
			return null;
		});
	}

	/** Sum of the colours of the view's image. */
	private static int colours(ImpactView2D<?, ?> view) {
		ImageResult result = view.getImageResult();
		BufferedImage image = result == null ? null : result.getImage();
		int sum = 0;
		for (int x = 0; image != null && x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				sum += image.getRGB(x, y);
		return sum;
	}

	@Test
	void j21SavedAnalysisKeepsItsPeakCacheAndModifierZeroResetsTheSoftGain() throws Exception {
		inReview();
		publish("Configuration_SaveAs", null);
		saveAs(frame().getUiImpact().getSaveFileFolderPopup(), "Reviewed peaks");
		InspectionImpactDataFile copy = new InspectionImpactDataFile(library().getPath(), "Reviewed peaks");
		await(() -> copy.getDataPeaksFile(0, 0).isFile());

		INode<Double> gain = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getGainSoftListNode().getNodeAt(Double.class, 0);
		onEdt(() -> {
			DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().setValue(0);
			gain.setValue(6.0);
			frame().dispatchEvent(new KeyEvent(frame(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_0, '0'));
			return null;
		});
		assertEquals(0.0, onEdt(gain::getValue), "the soft gain of the salvo reset");
	}

	/** Brightness of the view's image: the sum of the red, green and blue of its pixels. */
	private static long brightness(ImpactView2D<?, ?> view) {
		ImageResult result = view.getImageResult();
		BufferedImage image = result == null ? null : result.getImage();
		long sum = 0;
		for (int x = 0; image != null && x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++) {
				int rgb = image.getRGB(x, y);
				sum += ((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff);
			}
		return sum;
	}

	/** The colours of the salvo's amplitude palette, from the lowest amplitude. */
	private static List<Integer> palette() {
		List<Integer> palette = new ArrayList<>();
		for (Color c : PaletteUtil.getPaletteFromColorMap(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(0).getAmpColorMapNode().getValue()))
			palette.add(c.getRGB());
		return palette;
	}

	/** Sum of the places of the colours of the view's image in the salvo's amplitude palette: higher when brighter in the palette. */
	private static long level(ImpactView2D<?, ?> view) {
		List<Integer> palette = palette();
		BufferedImage image = view.getImageResult().getImage();
		long sum = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				sum += Math.max(0, palette.indexOf(image.getRGB(x, y)));
		return sum;
	}

	@Test
	void j21TheSoftGainTypedInTheUTSettingsBarBrightensTheViewsWithinItsBoundsAndModifierZeroResetsIt() throws Exception {
		UiRelecturePr review = inReview();
		publish("Analysis_TabSelection", 1);
		ImpactView2D<?, ?> cScan = (ImpactView2D<?, ?>) view(review, EnumScanType.C_SCAN);
		await(() -> painted(cScan) > 0);
		long first = onEdt(() -> level(cScan));
		publish("Analysis_TabSelection", 0);
		onEdt(() -> { // the scanning cursor where the frames were recorded (0 mm)
			DefaultContext.getGlobalContext().getCursorNodeManager().getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode().setValue(0);
			return null;
		});
		ImpactView2D<?, ?> aScan = (ImpactView2D<?, ?>) view(review, EnumScanType.A_SCAN), bScan = (ImpactView2D<?, ?>) view(review, EnumScanType.B_SCAN);
		await(() -> painted(aScan) > 2 && painted(bScan) > 0); // its echo
		long before = onEdt(() -> brightness(aScan)), bScanFirst = onEdt(() -> level(bScan));
		UiUTEditionBar bar = InspectionApplications.utSettingsBar(frame().getUiAcquisition().getUiRelecture().getFunctionSelector(), EditionMode.Analysis);
		INode<Double> gain = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getGainSoftListNode().getNodeAt(Double.class, onEdt(() -> DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue()));
		HomeTest.typeKeys(bar.getFtfGainSoft(), "6");
		await(() -> brightness(aScan) > before && level(bScan) > bScanFirst);
		assertEquals(6.0, onEdt(gain::getValue), "the salvo's soft gain");
		HomeTest.typeKeys(bar.getFtfGainSoft(), "30");
		assertEquals(6.0, onEdt(gain::getValue), "30 dB, above GainSoftMax, refused");
		HomeTest.typeKeys(bar.getFtfGainSoft(), "-6");
		await(() -> level(bScan) < bScanFirst);
		publish("Analysis_TabSelection", 1);
		await(() -> level(cScan) < first);
		onEdt(() -> {
			frame().dispatchEvent(new KeyEvent(frame(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_0, '0'));
			return null;
		});
		await(() -> level(cScan) == first); // the first picture
		onEdt(() -> {
			assertEquals(0.0, gain.getValue(), "Modifier+0: back to 0");
			assertEquals(0.0, ((Number) bar.getFtfGainSoft().getValue()).doubleValue(), "shown in the bar");
			bar.getCancelButton().doClick();
			return null;
		});
	}

	/** Saves the report under the name, as the save popup's OK does. */
	private static void saveReport(UiGenerationRapportPr report, EnumRapportSelectExport format, String name) throws Exception {
		onEdt(() -> {
			report.getRapportType().getRapportSelectExportNode().setValue(format);
			return null;
		});
		publish("Analysis_Report_Save", null);
		onEdt(() -> {
			assertTrue(report.getComponent().getSaveReportPopup().isShowing());
			report.getComponent().getSaveReportPopup().getFtfName().setText(name);
			report.getComponent().getSaveReportPopup().getBtnOk().doClick();
			return null;
		});
	}

	@Test
	void k1ToK4AReportIsPreviewedSavedOverwrittenInPdfAndExcelExportedThenReviewResumes() throws Exception {
		inReview();
		publish("Analysis_Report", null);
		UiGenerationRapport screen = frame().getUiAcquisition().getUiGenerationRapport();
		UiGenerationRapportPr report = APresenter.getUiPresenter(screen, UiGenerationRapportPr.class);
		await(() -> screen.isShowing() && !report.getHtmlGeneratedNode().getValue().isEmpty());
		File folder = new File(library(), "Reviewed.capture_acq");

		saveReport(report, EnumRapportSelectExport.PDF, "Weld report");
		File pdf = new File(folder, "Weld report.pdf");
		await(() -> pdf.isFile() && pdf.length() > 0);
		long first = pdf.lastModified();
		Thread.sleep(1100);
		saveReport(report, EnumRapportSelectExport.PDF, "Weld report");
		onEdt(() -> {
			assertTrue(report.getComponent().getSaveReportOverridePopup().isShowing(), "asks to overwrite");
			report.getComponent().getSaveReportOverridePopup().getBtnValider().doClick();
			return null;
		});
		await(() -> pdf.isFile() && pdf.lastModified() > first);

		saveReport(report, EnumRapportSelectExport.EXCEL, "Weld report");
		File xlsx = new File(folder, "Weld report" + onEdt(() -> report.getRapportType().getRapportExt()));
		await(() -> xlsx.isFile() && xlsx.length() > 0);

		publish("Analysis_Report_Export", null);
		File exported = new File(saveInNewFolder(SaveFileFolderPopup.EnumSaveFileMode.RAPPORT, "Exported report"),
				"Exported report" + onEdt(() -> report.getRapportType().getRapportExt()));
		await(() -> exported.isFile() && exported.length() > 0);

		publish("Analysis_Report_End", null);
		await(() -> frame().getUiAcquisition().getUiRelecture().isShowing());
		assertEquals(EditionMode.Analysis, onEdt(() -> DefaultContext.getGlobalContext().getEditionModeNode().getValue()));
	}

	@Test
	void k5TheReportItemListIsPaintedOnceShownNotWithoutEnd() throws Exception {
		inReview();
		publish("Analysis_Report", null);
		UiGenerationRapport screen = frame().getUiAcquisition().getUiGenerationRapport();
		UiGenerationRapportPr report = APresenter.getUiPresenter(screen, UiGenerationRapportPr.class);
		await(() -> screen.isShowing() && !report.getHtmlGeneratedNode().getValue().isEmpty());
		JList<RapportItemModel> list = screen.getRapportItemList();
		ListCellRenderer<? super RapportItemModel> renderer = onEdt(list::getCellRenderer);
		int[] rows = new int[1]; // rows painted, counted on the event thread
		onEdt(() -> {
			list.setCellRenderer((l, value, index, selected, focus) -> {
				rows[0]++;
				return renderer.getListCellRendererComponent(l, value, index, selected, focus);
			});
			return null;
		});
		Thread.sleep(1000); // the screen idle
		int painted = onEdt(() -> {
			list.setCellRenderer(renderer);
			return rows[0];
		});
		publish("Analysis_Report_End", null);
		await(() -> frame().getUiAcquisition().getUiRelecture().isShowing());
		assertTrue(painted > 0 && painted < 100, painted + " rows of " + onEdt(list.getModel()::getSize) + " items painted in 1 s");
	}

	/** The C-scan of the phased-array recording opened from Home, the cursor bar shown (Plus walks the mode menu to Cursor). */
	private static ImpactView2D<?, ?> cScanWithTheCursorBar() throws Exception {
		UiRelecturePr review = openAtHome(steppedBack());
		publish("FrontPanel_Mode", null);
		for (int i = 0; i < 5; i++)
			publish("FrontPanel_Plus", null);
		publish("FrontPanel_Mode", null);
		publish("Analysis_TabSelection", 1);
		ImpactView2D<?, ?> view = (ImpactView2D<?, ?>) view(review, EnumScanType.C_SCAN);
		await(() -> view.getCoordContextNode().getValue() != null && view.getPanelContainer().isShowing());
		return view;
	}

	/** Three scan cursors shown in the bar: where the second, at their crossing (5.00 s), is drawn in the view. */
	private static Point2D secondScanCursor(ImpactView2D<?, ?> view) {
		UiCursorEditionBar bar = frame().getUiCursorEditionBar();
		bar.getCursorTypeSelector().setSelectedItem(EnumDimension.Scan);
		bar.getCursorCountSelector().setSelectedItem(3);
		assertEquals("2: 5.00 s", bar.getLblSecond().getText(), "the second cursor at the crossing");
		return view.getCoordContextNode().getValue().getUser2DrawTransform(null).transform(cursor(view, 2).getUserPoint(), null);
	}

	/** In the C-scan of the phased-array recording (scan axis 0 to 10 s by 0.1 s), the scan cursor at 5.00 s stands in the middle of the data area. */
	@Test
	void j1TheCScanLiesInTheScanAxisUnitsWithItsCursorAtFiveSecondsInTheMiddle() throws Exception {
		ImpactView2D<?, ?> view = cScanWithTheCursorBar();
		Point2D p = onEdt(() -> secondScanCursor(view));
		List<Integer> border = SoftGateAndOffsetTest.lines(view, Color.DARK_GRAY, false);
		assertEquals((border.get(0) + border.get(border.size() - 1)) / 2.0, p.getX(), 3, "the edges of the data area: " + border);
		publish("Close_Edition_Bar", null);
	}

	/** In the C-scan of the phased-array recording, three cursors shown, the first dragged off their crossing, then the second; then the second in the B-scan. */
	@Test
	void j6EachOfTheThreeCursorsIsDraggedInAViewAndTheBarShowsWhereTheFirstTwoAre() throws Exception {
		ImpactView2D<?, ?> view = cScanWithTheCursorBar();
		UiCursorEditionBar bar = frame().getUiCursorEditionBar();
		for (int cursor = 1; cursor <= 2; cursor++)
			onEdt(() -> {
				Point2D p = secondScanCursor(view);
				drag(view.getPanelContainer(), (int) p.getX(), (int) p.getY(), (int) p.getX() + 40, (int) p.getY() + 40);
				return null;
			});
		onEdt(() -> {
			assertEquals("1: 5.40 s", bar.getLblFirst().getText(), "40 pixels further");
			assertEquals("2: 5.40 s", bar.getLblSecond().getText());
			return null;
		});
		onEdt(() -> { // the first cursor dragged to the C-scan's origin, where the frames were recorded
			AffineTransform t = view.getCoordContextNode().getValue().getUser2DrawTransform(null);
			Point2D p = t.transform(cursor(view, 1).getUserPoint(), null), o = t.transform(new Point2D.Double(), null);
			drag(view.getPanelContainer(), (int) p.getX(), (int) p.getY(), (int) o.getX(), (int) o.getY());
			return null;
		});
		publish("Analysis_TabSelection", 0);
		ImpactView2D<?, ?> bScan = (ImpactView2D<?, ?>) view(review(), EnumScanType.S_SCAN);
		await(() -> bScan.getImageResult() != null && bScan.getImageResult().getUserBounds().getWidth() > 0 && bScan.getPanelContainer().isShowing());
		onEdt(() -> { // in the B-scan, the distance line of the second cursor dragged 40 pixels left: the end of its drag is its own
			AffineTransform t = bScan.getCoordContextNode().getValue().getUser2DrawTransform(null);
			double x = t.transform(cursor(bScan, 2).getUserPoint(), null).getX();
			drag(bScan.getPanelContainer(), (int) x, 100, (int) x - 40, 100);
			assertEquals(x - 40, t.transform(cursor(bScan, 2).getUserPoint(), null).getX(), 1, "not the first cursor's ray path picked");
			return null;
		});
		publish("Close_Edition_Bar", null);
	}

	/** The true B-scan (S-scan) of the first layout of the recording opened from Home, at the scan position recorded (0 mm), painted. */
	private static ImpactView2D<?, ?> trueBScan(File recorded) throws Exception {
		UiRelecturePr review = openAtHome(recorded);
		onEdt(() -> { // the scanning cursor where the frames were recorded (0 mm)
			DefaultContext.getGlobalContext().getCursorNodeManager().getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode().setValue(0);
			return null;
		});
		publish("Analysis_TabSelection", 0);
		ImpactView2D<?, ?> sScan = sScan(review, 0);
		await(() -> sScan.getImageResult() != null && sScan.getImageResult().getImage() != null && sScan.getPanelContainer().isShowing());
		return sScan;
	}

	/** The S-scan (true B-scan) of the gate in the views of the review. */
	private static ImpactView2D<?, ?> sScan(UiRelecturePr review, int gate) throws Exception {
		return onEdt(() -> (ImpactView2D<?, ?>) review.getPaneViewsMap().entrySet().stream().filter(v -> v.getValue().scanNode.getScanTypeNode().getValue() == EnumScanType.S_SCAN
				&& v.getValue().scanNode.getNumPorteNode().getValue() == gate).findFirst().get().getKey());
	}

	/**
	 * A click on the strongest echo of the true B-scan (a fan in mm) of the phased-array (sector) recording puts the first
	 * cursor's lines on it; the D-scan, then showing the shot picked, has its sound path line over that shot's echo.
	 */
	@Test
	void j6AClickOnTheStrongestEchoOfTheSectorScansTrueBScanPutsTheCursorOnItAndTheDScansOnItsSoundPath() throws Exception {
		ImpactView2D<?, ?> bScan = trueBScan(steppedBack());
		Point2D[] echoAndCursor = onEdt(() -> {
			Point2D echo = strongest(bScan, -1), click = bScan.getCoordContextNode().getValue().getUser2DrawTransform(null).transform(echo, null);
			drag(bScan.getPanelContainer(), (int) click.getX(), (int) click.getY(), (int) click.getX(), (int) click.getY()); // a click
			return new Point2D[] { echo, cursor(bScan, 1).getUserPoint() };
		});
		assertEquals(echoAndCursor[0].getX(), echoAndCursor[1].getX(), 0.1, "the distance line within a tenth of a mm of the echo");
		assertEquals(echoAndCursor[0].getY(), echoAndCursor[1].getY(), 0.1, "the depth line within a tenth of a mm of the echo");
		publish("Analysis_TabSelection", 1);
		ImpactView2D<?, ?> dScan = (ImpactView2D<?, ?>) view(review(), EnumScanType.D_SCAN);
		await(() -> dScan.getImageResult() != null && dScan.getImageResult().getImage() != null && cursor(dScan, 1).getUserPoint() != null
				&& IntStream.range(0, dScan.getImageResult().getImage().getWidth()) // a frame's echo within a tenth of a µs of the line
						.anyMatch(column -> Math.abs(strongest(dScan, column).getY() - cursor(dScan, 1).getUserPoint().getY()) < 0.1));
	}

	/** The cursor bar's Next steps the shot of the sector recording: the true B-scan's crossing goes onto the next shot's ray path, same sound path. */
	@Test
	void j6TheCursorBarsNextPutsTheTrueBScansCrossingOnTheNextShotsRayPathAtTheSameSoundPath() throws Exception {
		ImpactView2D<?, ?> bScan = trueBScan(steppedBack());
		RaypathCursorGrObj2 ray = onEdt(() -> (RaypathCursorGrObj2) bScan.getGrObjs().stream().filter(g -> g instanceof RaypathCursorGrObj2).findFirst().get());
		INode<Integer> shot = DefaultContext.getGlobalContext().getCursorNodeManager().getFirstCursorNode(0, 0, 0, EnumDimension.Shot).getIndexNode();
		publish("FrontPanel_Mode", null);
		for (int i = 0; i < 5; i++)
			publish("FrontPanel_Plus", null);
		publish("FrontPanel_Mode", null);
		UiCursorEditionBar bar = frame().getUiCursorEditionBar();
		Callable<RaypathCursorGrObj2.Match> onRay = () -> { // where the crossing lies on the ray path of the shot
			Point2D p = cursor(bScan, 1).getUserPoint();
			return RaypathCursorGrObj2.pickRaypath(ray.getProjectedRaypaths(), shot.getValue(), shot.getValue(), new Point2d(p.getX(), p.getY()));
		};
		RaypathCursorGrObj2.Match before = onEdt(onRay);
		onEdt(() -> {
			bar.getCursorTypeSelector().setSelectedItem(EnumDimension.Shot);
			bar.getBtnNext().doClick();
			return null;
		});
		RaypathCursorGrObj2.Match after = onEdt(onRay);
		assertEquals(before.raypathIndex + 1, after.raypathIndex, "the next shot");
		assertEquals(0, after.distance, 0.01, "on its ray path");
		assertEquals(before.time, after.time, 0.01, "at the same sound path");
		publish("Close_Edition_Bar", null);
	}

	/** The first cursor's crossing in the true B-scan: on the ray path of the shot, at the sound path (µs) shown, within a sample. */
	private static void assertOnTheRayPathAtTheSoundPath(ImpactView2D<?, ?> bScan, String what) throws Exception {
		assertOnTheRayPathAtTheSoundPath(bScan, 0, what);
	}

	/** The same for the gate's true B-scan. */
	private static void assertOnTheRayPathAtTheSoundPath(ImpactView2D<?, ?> bScan, int gate, String what) throws Exception {
		onEdt(() -> {
			CursorGrObjNodeManager cursors = DefaultContext.getGlobalContext().getCursorNodeManager();
			RaypathCursorGrObj2 ray = (RaypathCursorGrObj2) bScan.getGrObjs().stream().filter(g -> g instanceof RaypathCursorGrObj2).findFirst().get();
			int shot = cursors.getFirstCursorNode(0, gate, 0, EnumDimension.Shot).getIndexNode().getValue();
			Point2D p = cursor(bScan, 1).getUserPoint();
			RaypathCursorGrObj2.Match m = RaypathCursorGrObj2.pickRaypath(ray.getProjectedRaypaths(), shot, shot, new Point2d(p.getX(), p.getY()));
			assertEquals(0, m.distance, 0.01, what + ": on the ray path of shot " + shot);
			assertEquals(cursors.getFirstRawCursorNode(0, gate, 0, EnumDimension.Soundpath).getValue(), m.time, 0.01, what + ": at the sound path shown");
			return null;
		});
	}

	/** The first cursor's shot line dragged in the sector recording's C-scan 3.7 shots further: the true B-scan's crossing lies on the ray path of the shot shown (rounded). */
	@Test
	void j6TheShotDraggedInTheCScanBetweenTwoShotsPutsTheTrueBScansCrossingOnTheRayPathOfTheShotShown() throws Exception {
		ImpactView2D<?, ?> bScan = trueBScan(steppedBack());
		publish("Analysis_TabSelection", 1);
		ImpactView2D<?, ?> cScan = (ImpactView2D<?, ?>) view(review(), EnumScanType.C_SCAN);
		await(() -> cScan.getCoordContextNode().getValue() != null && cScan.getPanelContainer().isShowing());
		onEdt(() -> { // pressed on the shot line away from the scan line, released 3.7 shots further
			AffineTransform t = cScan.getCoordContextNode().getValue().getUser2DrawTransform(null);
			Point2D p = cursor(cScan, 1).getUserPoint(), from = t.transform(p, null), to = t.transform(new Point2D.Double(p.getX(), p.getY() + 3.7), null);
			drag(cScan.getPanelContainer(), (int) from.getX() + 50, (int) Math.round(from.getY()), (int) from.getX() + 50, (int) Math.round(to.getY()));
			return null;
		});
		publish("Analysis_TabSelection", 0);
		assertOnTheRayPathAtTheSoundPath(bScan, "shot dragged in the C-scan");
	}

	/** The cursor bar's Reset of the shots, then of the sound paths, the shot stepped first: the true B-scan's crossing follows the cursors. */
	@Test
	void j6AfterTheCursorBarsResetTheTrueBScansCrossingLiesOnTheRayPathAtTheSoundPathShown() throws Exception {
		ImpactView2D<?, ?> bScan = trueBScan(steppedBack());
		publish("FrontPanel_Mode", null);
		for (int i = 0; i < 5; i++)
			publish("FrontPanel_Plus", null);
		publish("FrontPanel_Mode", null);
		UiCursorEditionBar bar = frame().getUiCursorEditionBar();
		for (EnumDimension kind : new EnumDimension[] { EnumDimension.Shot, EnumDimension.Soundpath }) {
			onEdt(() -> {
				bar.getCursorTypeSelector().setSelectedItem(EnumDimension.Shot);
				for (int i = 0; i < 5; i++)
					bar.getBtnNext().doClick();
				bar.getCursorTypeSelector().setSelectedItem(kind);
				bar.getBtnReset().doClick();
				return null;
			});
			assertOnTheRayPathAtTheSoundPath(bScan, kind + " reset");
		}
		publish("Close_Edition_Bar", null);
	}

	/** The first cursor's crossing (shot 0) dragged in the true B-scan onto the strongest echo of the column at 3/8 of its width ends, as a click does, on the ray path picked. */
	@Test
	void j6TheTrueBScansCrossingDraggedEndsOnTheRayPathPickedAtTheSoundPathShown() throws Exception {
		ImpactView2D<?, ?> bScan = trueBScan(steppedBack());
		onEdt(() -> {
			DefaultContext.getGlobalContext().getCursorNodeManager().getFirstCursorNode(0, 0, 0, EnumDimension.Shot).getIndexNode().setValue(0);
			return null;
		});
		onEdt(() -> {
			AffineTransform t = bScan.getCoordContextNode().getValue().getUser2DrawTransform(null);
			Point2D from = t.transform(cursor(bScan, 1).getUserPoint(), null), to = t.transform(strongest(bScan, bScan.getImageResult().getImage().getWidth() * 3 / 8), null);
			drag(bScan.getPanelContainer(), (int) from.getX(), (int) from.getY(), (int) to.getX(), (int) to.getY());
			return null;
		});
		assertOnTheRayPathAtTheSoundPath(bScan, "dragged");
	}

	/**
	 * The sector application recorded while the gain typed on the Inspection screen went from 20 to 26 dB; in review, the
	 * scanning cursor moved over the frames, the navigation gains show 20 dB at the first and 26 dB at the last.
	 */
	@Test
	void j8TheNavigationGainsShowTheGainTypedWhileRecordingBeforeAndAfterTheChange() throws Exception {
		TestApplication.startWithWindow();
		UiAcquisitionDepartPr screen = InspectionApplications.launchAndInspect(phasedArray(), "Gain typed");
		IAcquisitionEngine device = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		JFormattedTextField gain = screen.getComponent().getUiNavigation().getGain().getMainComponent();
		HomeTest.typeKeys(gain, "20");
		publish("Inspection_Start", null);
		awaitRecordedFrames(device);
		HomeTest.typeKeys(gain, "26");
		CountDownLatch sent = new CountDownLatch(1); // the settings tasks queued before it done
		GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(sent::countDown);
		assertTrue(sent.await(TestApplication.WAIT, TimeUnit.MILLISECONDS));
		int typed = onEdt(() -> device.getAcquisitionFrameAccess().getFrameCount());
		await(() -> device.getAcquisitionFrameAccess().getFrameCount() >= typed + 3);
		publish("Inspection_Stop", null);
		publish("Inspection_EndPopup_Analysis", null);
		saveAs(screen.getComponent().getSaveFileFolderPopup(), "Gain typed");
		await(() -> frame().getUiAcquisition().getUiRelecture().isShowing() && review().isActive()); // shown, then entered in a later task
		UiNavigationRelectureParameters gains = frame().getUiAcquisition().getUiRelecture().getUiNavigation();
		INode<Integer> scan = DefaultContext.getGlobalContext().getCursorNodeManager().getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode();
		List<String> shown = new ArrayList<>(); // the adjustment gain at the positions of frames (no frame: every gain 0)
		for (int position = 0; position <= 100; position++) {
			int at = position;
			onEdt(() -> {
				scan.setValue(at);
				return null;
			});
			onEdt(() -> gains.getLblGainAna().getText().equals("0.0 dB") || shown.add(gains.getLblGainAjustement().getText()));
		}
		assertEquals("20.0 dB", shown.get(0), "before the change: " + shown);
		assertEquals("26.0 dB", shown.get(shown.size() - 1), "after it: " + shown);
	}

	/**
	 * In the true B-scan (in mm) of the linear recording (0°), the first cursor's crossing dragged onto the strongest echo; the
	 * cursor bar then shows its sound path in mm from the wedge's exit, as the depth it reaches (a 0° ray goes straight down).
	 */
	@Test
	void j6InTheLinearRecordingTheCursorDraggedOntoAnEchoOfTheTrueBScanShowsItsSoundPathInMmAsItsDepth() throws Exception {
		ImpactView2D<?, ?> sScan = trueBScan(linear());
		onEdt(() -> {
			AffineTransform t = sScan.getCoordContextNode().getValue().getUser2DrawTransform(null);
			Point2D from = t.transform(cursor(sScan, 1).getUserPoint(), null), to = t.transform(strongest(sScan, -1), null);
			drag(sScan.getPanelContainer(), (int) from.getX(), (int) from.getY(), (int) to.getX(), (int) to.getY());
			return null;
		});
		publish("FrontPanel_Mode", null);
		for (int i = 0; i < 5; i++)
			publish("FrontPanel_Plus", null);
		publish("FrontPanel_Mode", null);
		UiCursorEditionBar bar = frame().getUiCursorEditionBar();
		String[] shown = onEdt(() -> {
			bar.getCursorTypeSelector().setSelectedItem(EnumDimension.Soundpath);
			String soundpath = bar.getLblFirst().getText();
			bar.getCursorTypeSelector().setSelectedItem(EnumDimension.Depth);
			return new String[] { soundpath, bar.getLblFirst().getText() };
		});
		assertTrue(shown[0].endsWith(" mm") && shown[1].endsWith(" mm"), Arrays.toString(shown));
		assertEquals(Double.parseDouble(shown[1].substring(3, shown[1].length() - 3)), Double.parseDouble(shown[0].substring(3, shown[0].length() - 3)), 0.011,
				"sound path as depth");
		publish("Close_Edition_Bar", null);
	}

	/**
	 * The linear recording's Layout 3 given a B-scan in the review's layouts editor: the B-scan lies shot by time, a column a
	 * shot (49) over the 2-15 µs of the gate, while the S-scan (true B-scan) lies in mm across the probe's 28.8 mm.
	 */
	@Test
	void j1TheLinearRecordingsBScanLiesShotByTimeAndItsSScanInMm() throws Exception {
		ImpactView2D<?, ?> sScan = trueBScan(linear());
		assertEquals(28.8, onEdt(() -> sScan.getImageResult().getUserBounds().getWidth()), 0.01, "the S-scan across the probe");
		UiRelectureLayouts editor = frame().getUiAcquisition().getUiRelectureLayouts();
		publish("Analysis_Layouts", null); // the review's layouts button, behind its licence check
		onEdt(() -> {
			editor.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(2).doClick();
			editor.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboViewType().setSelectedItem(EnumScanType.B_SCAN);
			editor.getBtnValider().doClick();
			return null;
		});
		publish("Analysis_TabSelection", 2);
		ImpactView2D<?, ?> bScan = (ImpactView2D<?, ?>) view(review(), EnumScanType.B_SCAN);
		await(() -> painted(bScan) > 0);
		onEdt(() -> {
			Rectangle2D b = bScan.getImageResult().getUserBounds();
			assertEquals(49, bScan.getImageResult().getImage().getWidth(), "a column a shot");
			assertEquals(new Rectangle2D.Double(0, 2, 49, 13), new Rectangle2D.Double(b.getX(), Math.round(b.getY()), b.getWidth(), Math.round(b.getHeight())));
			return null;
		});
	}

	/** Where (user coordinates, a pixel's centre) the view's image is the brightest in the palette: in the column, or anywhere (-1). */
	private static Point2D strongest(ImpactView2D<?, ?> view, int column) {
		BufferedImage image = view.getImageResult().getImage();
		Rectangle2D b = view.getImageResult().getUserBounds();
		List<Integer> palette = palette();
		int bx = Math.max(0, column), by = 0;
		for (int x = bx; x < (column < 0 ? image.getWidth() : column + 1); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (palette.indexOf(image.getRGB(x, y)) > palette.indexOf(image.getRGB(bx, by))) {
					bx = x;
					by = y;
				}
		return new Point2D.Double(b.getX() + (bx + 0.5) * b.getWidth() / image.getWidth(), b.getY() + (by + 0.5) * b.getHeight() / image.getHeight());
	}

	private static CursorGrObj cursor(ImpactView2D<?, ?> view, int index) {
		return (CursorGrObj) view.getGrObjs().stream().filter(g -> g instanceof CursorGrObj c && c.getIndex() == index).findFirst().get();
	}

	/** Pressed at (x, y), released at (toX, toY), as the mouse does. */
	private static void drag(Component panel, int x, int y, int toX, int toY) {
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, toX, toY, 1, false, MouseEvent.BUTTON1));
	}
}
