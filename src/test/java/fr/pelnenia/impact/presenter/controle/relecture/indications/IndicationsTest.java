package fr.pelnenia.impact.presenter.controle.relecture.indications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static fr.pelnenia.impact.presenter.accueil.HomeTest.onEdt;

import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.gui.controle.relecture.UiChoixCharacteristics;
import fr.pelnenia.impact.gui.controle.relecture.UiListeIndications;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar.EnumIndicationAssessmentMultiFunc;
import fr.pelnenia.impact.gui.editionBars.UiIndicationEditionBar.EnumIndicationCreationType;
import fr.pelnenia.impact.gui.accueil.UiPlatformSelectionPopup;
import fr.pelnenia.impact.gui.licensing.UiLicenseFailurePopup;
import fr.pelnenia.impact.gui.main.FrameImpact;
import fr.pelnenia.impact.gui.tools.EmptyImpactPopupCancelValid;
import fr.pelnenia.impact.gui.tools.bonds.UiBeamDisplayModePopup;
import fr.pelnenia.impact.gui.tools.bonds.UiBeamDisplayModePopup.EnumSkipMode;
import fr.pelnenia.impact.gui.tools.bonds.UiScanPlanSettingsPopup;
import fr.pelnenia.impact.gui.tools.bonds.UiScanPlanSettingsPopup.EAngleAnnotation;
import fr.pelnenia.impact.uimodel.EnumAngleAnnotation;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.Scan3D;
import fr.pelnenia.impact.uimodel.ScanPlanSettings;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.AssistAnalysisPaNode;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications;
import fr.pelnenia.impact.gui.controle.relecture.UiChoixAASettings;
import fr.pelnenia.impact.gui.editionBars.UiSegAdvancedSettingsPopup;
import fr.pelnenia.impact.gui.editionBars.UiSegSettingsPopup;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.presenter.controle.relecture.ReviewTest;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileAASettingsPopup;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.segmentation.CaptureSegmentationConsignManager;
import fr.pelnenia.impact.uimodel.SegmentConsign;
import fr.pelnenia.impact.gui.reglages.jobdetails.LicenseAgreementPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileCharaPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveIndicationCSVFolderPopup;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.StateIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil.CaptureIndicationType;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.CaptureSaveLoadCharacteristicsV1;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil.CaptureCharacteristic;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureTableModel;
import fr.pelnenia.civa.prefs.IIndicationType;
import fr.pelnenia.impact.measurements.CaptureMeasIdentite;
import fr.pelnenia.impact.measurements.table.impl.CaptureTableMeasureCatalog;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.tools.popup.browse.ABrowsePopupPr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.text.JTextComponent;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Indications in review of an inspection recorded by the program and opened from Home: created and assessed on the
 * indication bar (J13), listed in the table popup and the external window (J14, J15), given pictures (J16), exported
 * to CSV (J17), saved with the analysis and found again (J18); the beam display and scan plan popups (J20); the analysis
 * assistant (J22).
 */
public class IndicationsTest {

	private static FrameImpact frame;

	@BeforeAll
	static void start() throws Exception {
		HomeTest.start();
		HomeTest.openInReview("Indications", 0, 1, 2);
		frame = (FrameImpact) GekkoUtil.getFrame();
	}

	private static void click(AbstractButton button) throws Exception {
		onEdt(() -> {
			assertTrue(button.isShowing(), "shown");
			button.doClick();
			return null;
		});
		onEdt(() -> null);
	}

	private static void await(BooleanSupplier condition) throws Exception {
		assertTrue(TestApplication.waitFor(() -> onEdt(condition::getAsBoolean)));
	}

	private static ICaptureIndicationManager manager() {
		return RelectureViewProvider.getSingleton().getUtilities().getManagerIndications();
	}

	/** The words of the summary shown beside the library tree. */
	private static String text(UiChoixCharacteristics chooser) {
		return chooser.getEditorPane().getText().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	private static File picture(String name) throws Exception {
		File f = new File(GekkoUtil.getApplication().getAppProperties().getScreenshotLibraryPath(), name);
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** A click of the mouse at the point of the component. */
	private static void clickAt(Component c, Point p) throws Exception {
		clickAt(c, p, 0);
	}

	/** The same with the keys held (InputEvent's masks). */
	private static void clickAt(Component c, Point p, int modifiers) throws Exception {
		onEdt(() -> {
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		onEdt(() -> null);
	}

	private static Point center(Rectangle r) {
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	/** The indication bar in assessment mode; an indication created over the cursors, the Cursor sizing chosen, unless there are some. */
	public static UiIndicationEditionBar indicationBar() throws Exception {
		UiIndicationEditionBar bar = (UiIndicationEditionBar) ((FrameImpact) GekkoUtil.getFrame()).getEditionBar(EditionMode.Indication);
		onEdt(() -> {
			DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Indication);
			bar.getCbbModeSelector().setSelectedItem(EditionMode.Ind_Creation);
			bar.getCbbIndicationCreationType().setSelectedItem(EnumIndicationCreationType.Cursor);
			return null;
		});
		if (manager().getIndications().isEmpty())
			click(bar.getBtnCreateIndication());
		onEdt(() -> {
			bar.getCbbModeSelector().setSelectedItem(EditionMode.Ind_Assessment);
			return null;
		});
		return bar;
	}

	/** The list alone in the external window, shown by the bar's table button. */
	private static UiListeIndications externalList() throws Exception {
		UiIndicationEditionBar bar = indicationBar();
		click(bar.getBtnShowIndicationTable());
		return bar.getUiListIndications();
	}

	private static int column(ICaptureTableModel model, CaptureCharacteristic characteristic) {
		for (int c = 0; c < model.getColumnCount(); c++)
			if (characteristic.getIdentifiant().equals(model.getColumnId(c)))
				return c;
		return -1;
	}

	/** 1: a click on the tag cell of a row opens the tags offered, a click on one tags the indication. */
	@Test
	void aTagCellOfTheTableTagsItsIndication() throws Exception {
		UiListeIndications list = externalList();
		JTable table = list.getCaptureIndicationEditor().getTable();
		ICaptureIndication first = manager().getIndicationModel().getIndicationAccessor().getCaptureIndications(0).getCaptureIndication();
		int tag = column(manager().getIndicationModel().getTableModelToDisplay(), CaptureCharacteristic.id_tag);
		await(() -> table.isShowing() && table.getCellRect(0, tag, true).width > 0);
		BooleanSupplier offeredShown = () -> table.getEditorComponent() instanceof JComboBox && ((JComboBox<?>) table.getEditorComponent()).isPopupVisible();
		// on a loaded machine the list can close as the windows take the focus: clicked again while it is not shown
		for (int i = 0; i < 5 && !onEdt(offeredShown::getAsBoolean); i++) {
			clickAt(table, center(onEdt(() -> table.getCellRect(0, tag, true))));
			for (int k = 0; k < 30 && !onEdt(offeredShown::getAsBoolean); k++)
				Thread.sleep(100);
		}
		await(offeredShown);
		JComboBox<?> tags = (JComboBox<?>) onEdt(table::getEditorComponent);
		JList<?> offered = onEdt(() -> ((BasicComboPopup) tags.getUI().getAccessibleChild(tags, 0)).getList());
		List<String> names = onEdt(() -> {
			List<String> l = new ArrayList<>();
			for (int i = 0; i < offered.getModel().getSize(); i++)
				l.add(((IIndicationType) offered.getModel().getElementAt(i)).getTypeName());
			return l;
		});
		assertEquals(List.of("None", "Flaw", "Geometry"), names, "the segment type of the assistant is not offered");
		clickAt(offered, center(onEdt(() -> offered.getCellBounds(2, 2))));
		assertEquals("Geometry", first.getTag());
		click(list.getBtnFermer());
	}

	private static List<String> columns() {
		ICaptureTableModel model = manager().getIndicationModel().getTableModelToDisplay();
		List<String> ids = new ArrayList<>();
		for (int c = 0; c < model.getColumnCount(); c++)
			ids.add(model.getColumnId(c));
		return ids;
	}

	/**
	 * 2: in the edit view a click on a header makes its column the one edited: the measurement chooser gives it another
	 * measure, the buttons add a column after it, move it left and delete it; Cancel takes the columns back, Done keeps them.
	 */
	@Test
	void theEditViewAddsMovesAndDeletesColumnsOfTheList() throws Exception {
		UiListeIndications list = externalList();
		List<String> before = columns();
		click(list.getBtnSetup());
		JTable edition = list.getCaptureIndicationEditorEdition().getTable();
		int notes = before.indexOf(CaptureCharacteristic.id_notes.getIdentifiant());
		await(() -> edition.isShowing() && edition.getTableHeader().getHeaderRect(notes).width > 0);
		clickAt(edition.getTableHeader(), center(onEdt(() -> edition.getTableHeader().getHeaderRect(notes))));
		click(list.getBtnPlus());
		JComboBox<CaptureMeasIdentite> measures = list.getCaptureMeasurementTable().getCbxIdentite();
		onEdt(() -> {
			for (int i = 0; i < measures.getItemCount(); i++)
				if (measures.getItemAt(i).getKey().equals("Table.Height"))
					measures.setSelectedIndex(i);
			return null;
		});
		click(list.getBtnLeft());
		List<String> edited = new ArrayList<>(before);
		edited.add(notes, CaptureCharacteristic.id_height.getIdentifiant());
		assertEquals(edited, columns(), "the height added after the notes, then moved before them");
		click(list.getBtnCancelSetup());
		assertEquals(before, columns(), "Cancel takes the columns back");

		click(list.getBtnSetup());
		clickAt(edition.getTableHeader(), center(onEdt(() -> edition.getTableHeader().getHeaderRect(notes))));
		click(list.getBtnDelete());
		click(list.getBtnTermine());
		edited = new ArrayList<>(before);
		edited.remove(notes);
		assertEquals(edited, columns(), "the notes deleted");
		onEdt(() -> {
			manager().getIndicationModel().getTableCharacteristicManager().getCharacteristicProviderNode().setValue(new CaptureCharacteristicProvider(
					new CaptureTableMeasureCatalog().buildDefaultCharacteristics()));
			return null;
		});
		click(list.getBtnFermer());
	}

	/** 3: each popup the list opens in the external window (CSV export, characteristics saved and loaded, pictures, delete) is shown over it. */
	@Test
	void thePopupsOfTheListOpenOverTheExternalWindow() throws Exception {
		UiListeIndications list = externalList();
		JTable table = list.getCaptureIndicationEditor().getTable();
		int images = column(manager().getIndicationModel().getTableModelToDisplay(), CaptureCharacteristic.id_images);
		Runnable pictures = () -> {
			try {
				await(() -> table.isShowing() && table.getCellRect(0, images, true).width > 0);
				clickAt(table, center(onEdt(() -> table.getCellRect(0, images, true))));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		};
		List<Object[]> popups = List.of(new Object[] { list.getBtnExport(), list.getSaveIndicationCSVFolderPopup() },
				new Object[] { list.getBtnSaveCharacteristics(), list.getSaveFileCharaPopup() }, new Object[] { list.getBtnLoadCharacteristics(), list.getLoadContextPopup() },
				new Object[] { list.getBtnDeleteIndication(), list.getDeletePopup() }, new Object[] { pictures, list.getImageChooserPopup() });
		for (Object[] opened : popups) {
			if (opened[0] instanceof AbstractButton)
				click((AbstractButton) opened[0]);
			else
				((Runnable) opened[0]).run();
			EmptyImpactPopupCancelValid popup = (EmptyImpactPopupCancelValid) opened[1];
			assertTrue(onEdt(() -> popup.isShowing() && SwingUtilities.getWindowAncestor(popup) == frame.getExternalIndicationFrame().asContainer()), popup.toString());
			click(popup.getBtnAnnuler());
			assertFalse(onEdt(popup::isShowing), "closed");
		}
		click(list.getBtnFermer());
	}

	/** Characteristics saved from the external window under a name that exists: the overwrite popup shows over that window; Cancel keeps the file, Ok writes it. */
	@Test
	void savingCharacteristicsOverAnExistingNameAsksInTheExternalWindow() throws Exception {
		UiListeIndications list = externalList();
		SaveFileCharaPopup save = list.getSaveFileCharaPopup();
		File file = new File(GekkoUtil.getApplication().getAppProperties().getCharacteristicsLibraryPath(), "kept columns.xml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "old");
		for (boolean ok : new boolean[] { false, true }) {
			click(list.getBtnSaveCharacteristics());
			HomeTest.type(save.getFtfName(), "kept columns");
			click(save.getBtnValider());
			EmptyImpactPopupCancelValid overwrite = save.getOverwritePopup();
			assertTrue(onEdt(() -> overwrite.isShowing() && SwingUtilities.getWindowAncestor(overwrite) == frame.getExternalIndicationFrame().asContainer()), "asked in the external window");
			click(ok ? overwrite.getBtnValider() : overwrite.getBtnAnnuler());
			assertFalse(onEdt(overwrite::isShowing), "closed");
			assertEquals(!ok, Files.readString(file.toPath()).equals("old"), ok ? "written" : "kept");
		}
		click(list.getBtnFermer());
	}

	/** The source of the selected cursor (the first salvo and gate without one), its cursors dragged to the ends of the recording. */
	public static IIBSTSrc cursorsAtTheEnds() throws Exception {
		CursorGrObjNodeManager cursors = DefaultContext.getGlobalContext().getCursorNodeManager();
		int salvo = onEdt(() -> cursors.getSelectedCursorSalvoIdNode().getValue() == null ? 0 : cursors.getSelectedCursorSalvoIdNode().getValue());
		int gate = onEdt(() -> cursors.getSelectedCursorGateIdNode().getValue() == null ? 0 : cursors.getSelectedCursorGateIdNode().getValue());
		IIBSTSrc src = (IIBSTSrc) RelectureViewProvider.getSingleton().getUtilities().getViewContext(salvo, gate).getSourceNode().getInstance();
		double[][] ends = { { src.getBalayageMin(), src.getBalayageMax() }, { 0, src.getNbTir() - 1 }, { src.getTpsMin(), src.getTpsMax() } };
		EnumDimension[] dimensions = { EnumDimension.Scan, EnumDimension.Shot, EnumDimension.Soundpath };
		onEdt(() -> {
			for (int d = 0; d < dimensions.length; d++) {
				cursors.getFirstRawCursorNode(salvo, gate, 0, dimensions[d]).setValue(ends[d][0]);
				cursors.getSecondRawCursorNode(salvo, gate, 0, dimensions[d]).setValue(ends[d][1]);
			}
			return null;
		});
		return src;
	}

	/** The phased-array plate started from Home, its laws computed by Settings' Compute: the model the program then holds. */
	private static Impact lawsComputedInSettings() throws Exception {
		InspectionApplications.launch(ReviewTest.phasedArray(), "Laws computed");
		onEdt(() -> {
			EventBus.publish("Settings", null);
			frame.getUiCalibration().getUiCalibrationBalayage();
			EventBus.publish("Settings_FocalLaws_ComputeLaws", null);
			return null;
		});
		return DefaultContext.getGlobalContext().getImpactNode().getValue();
	}

	/**
	 * 4: an indication made with its cursors at the ends of the recording has for amplitude max the highest amplitude
	 * recorded, and for depths those the ray paths of its shots reach at its times: the 0° shot goes deepest, down the
	 * 20 mm of the wedge (2337 m/s, round trip), then down the plate at 5920 m/s.
	 */
	@Test
	void theCharacteristicsOfAnIndicationAreReadFromTheRecording() throws Exception {
		HomeTest.openInReview("Characteristics", lawsComputedInSettings(), 0, 1, 2, 3, 4, 5);
		IIBSTSrc src = cursorsAtTheEnds();
		double highest = 0;
		for (int line = 0; line < src.getNbLigne(); line++)
			for (int scan = 0; scan < src.getNbRafaleMax(); scan++)
				for (int shot = 0; shot < src.getNbTir(); shot++)
					highest = Math.max(highest, src.getAbsMaxTir(line, scan, 0, shot));
		UiIndicationEditionBar bar = indicationBar();
		onEdt(() -> {
			bar.getCbbModeSelector().setSelectedItem(EditionMode.Ind_Creation);
			return null;
		});
		click(bar.getBtnCreateIndication());
		ICaptureTableModel table = manager().getIndicationModel().getTableModelToDisplay();
		int row = manager().getIndicationModel().getIndicationAccessor().getCaptureRowIndex(manager().getIndications().get(manager().getCountIndications() - 1));
		assertEquals(String.format(Locale.ROOT, "%.2f", highest), table.getValueAt(row, column(table, CaptureCharacteristic.id_ampMax)));
		double entry = 2 * 20 / 2.337, deepest = src.getTpsMax() < entry ? src.getTpsMax() * 2.337 / 2 - 20 : (src.getTpsMax() - entry) * 5.92 / 2;
		double depthMax = Double.parseDouble(String.valueOf(table.getValueAt(row, column(table, CaptureCharacteristic.id_depthMax))));
		double depthMin = Double.parseDouble(String.valueOf(table.getValueAt(row, column(table, CaptureCharacteristic.id_depthMin))));
		assertEquals(deepest, depthMax, 0.011);
		assertEquals(depthMax - depthMin, Double.parseDouble(String.valueOf(table.getValueAt(row, column(table, CaptureCharacteristic.id_height)))), 0.011);
		// the ray path of the first shot (-30°), out of the wedge, crosses the plate at 30° from the vertical at 5920 m/s
		RayPath3D ray = src.getRayPath3D(src.getFirstLigneNum(), src.getFirstRafaleNum(src.getFirstLigneNum()), 0, 0);
		assertEquals(20, ray.endZ(1) - ray.startZ(1), 1e-9);
		assertEquals(20 * Math.tan(Math.toRadians(30)), Math.hypot(ray.endX(1) - ray.startX(1), ray.endY(1) - ray.startY(1)), 1e-9);
		assertEquals(2 * 20 / Math.cos(Math.toRadians(30)) / 5.92, ray.endTime(1) - ray.startTime(1), 1e-9);
	}

	/** Pixels of the view (drawn at 400 x 300) in the colour of the Geometry tag. */
	private static int geometryPixels(AView view) throws Exception {
		return onEdt(() -> {
			JComponent panel = view.getPanelContainer();
			panel.setSize(400, 300);
			BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
			panel.paint(image.getGraphics());
			int n = 0;
			for (int x = 0; x < image.getWidth(); x++)
				for (int y = 0; y < image.getHeight(); y++)
					n += image.getRGB(x, y) == CaptureIndicationType.Geometry.getTypeBackgroundColor().getRGB() ? 1 : 0;
			return n;
		});
	}

	/** 6: an indication made on the recording is drawn in the colour of its tag on the views of its source (its D-scan). */
	@Test
	void anIndicationIsDrawnOnTheViewsOfItsSource() throws Exception {
		HomeTest.openInReview("Drawn", ReviewTest.phasedArray(), 0, 1, 2, 3, 4, 5);
		cursorsAtTheEnds();
		UiRelecturePr review = (UiRelecturePr) frame.getUiAcquisition().getUiRelecture().getPresenter();
		AView dscan = onEdt(() -> (AView) review.getPaneViewsMap().keySet().stream().filter(v -> ((AView) v).getIdName().startsWith("DScan")).findFirst().get());
		int before = geometryPixels(dscan);
		UiIndicationEditionBar bar = indicationBar();
		onEdt(() -> {
			bar.getCbbIndicationAssessmentType().setSelectedItem(CaptureIndicationType.Geometry);
			return null;
		});
		assertTrue(geometryPixels(dscan) > before, "the zone drawn");
	}

	/** The inspection in review saved with its analysis under the name typed; its folder once its indications are written. */
	private static File savedAs(String name) throws Exception {
		SaveFileFolderPopup save = frame.getUiImpact().getSaveFileFolderPopup();
		onEdt(() -> {
			// the popups of the start (the licence stand-in refuses; the platform choice) dismissed
			for (Component c : frame.getLayeredPane().getComponents())
				if (c instanceof UiLicenseFailurePopup || c instanceof LicenseAgreementPopup || c instanceof UiPlatformSelectionPopup)
					frame.removePanel((JComponent) c);
			EventBus.publish("Configuration_SaveAs", null);
			save.getFtfName().setText(name);
			save.getFtfName().commitEdit();
			return null;
		});
		click(save.getBtnValider());
		File saved = new File(GekkoUtil.getApplication().getAppProperties().getInspectionLibraryPath(), name + ".capture_acq");
		await(() -> new File(saved, "captureIndications/indications.xml").exists());
		return saved;
	}

	@Test
	void twoIndicationsCreatedAssessedListedGivenPicturesExportedSavedAndFoundAgain() throws Exception {
		// J13: the indication mode of the mode menu, two indications created over the cursors, then assessed
		onEdt(() -> {
			DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Indication);
			return null;
		});
		UiIndicationEditionBar bar = (UiIndicationEditionBar) frame.getEditionBar(EditionMode.Indication);
		onEdt(() -> {
			assertTrue(bar.isShowing(), "bar shown");
			bar.getCbbIndicationCreationType().setSelectedItem(EnumIndicationCreationType.Cursor);
			return null;
		});
		click(bar.getBtnIndicationCreationSettings());
		onEdt(() -> {
			bar.getSettingsPopup().getTypeSizingComboBox().setSelectedItem(EnumTypeSizing.DEPTH);
			assertEquals(EnumTypeSizing.DEPTH, bar.getSettingsPopup().getMode(), "the wall thickness criteria shown");
			return null;
		});
		click(bar.getSettingsPopup().getBtnAnnuler());
		click(bar.getBtnCreateIndication());
		click(bar.getBtnCreateIndication());
		List<ICaptureIndication> created = manager().getIndications();
		assertEquals(2, created.size());
		assertEquals(CaptureIndicationTools.SizingType.Cursor, created.get(1).getSizingType());
		onEdt(() -> {
			bar.getCbbModeSelector().setSelectedItem(EditionMode.Ind_Assessment);
			assertTrue(bar.getAssessmentPanel().isVisible() && !bar.getCreationPanel().isVisible());
			assertEquals(String.valueOf(created.get(1).getId()), bar.getBtnSelectedIndication().getText(), "the last created is selected");
			return null;
		});
		click(bar.getBtnPreviousIndication());
		onEdt(() -> {
			assertEquals(String.valueOf(created.get(0).getId()), bar.getBtnSelectedIndication().getText());
			bar.getCbbIndicationAssessmentType().setSelectedItem(CaptureIndicationType.Flaw);
			bar.getCbbIndicationAssessmentAcceptance().setSelectedItem(CaptureIndicationTools.UIStateIndication.Rejected);
			return null;
		});
		click(bar.getBtnNextIndication());
		onEdt(() -> {
			bar.getCbbIndicationAssessmentType().setSelectedItem(CaptureIndicationType.Geometry);
			bar.getCbbIndicationAssessmentAcceptance().setSelectedItem(CaptureIndicationTools.UIStateIndication.Accepted);
			return null;
		});
		assertEquals("Flaw", created.get(0).getTag());
		assertEquals(StateIndication.Rejected, created.get(0).getStateIndication());
		assertEquals("Geometry", created.get(1).getTag());
		assertEquals(StateIndication.Accepted, created.get(1).getStateIndication());

		// J16: a picture for the selected indication through the bar's image function, another through the list
		File first = picture("weld one.png"), second = picture("weld two.png");
		onEdt(() -> {
			bar.getCbbIndicationAssessmentMultiFunc().setSelectedItem(EnumIndicationAssessmentMultiFunc.IMAGE);
			return null;
		});
		click(bar.getBtnIndicationAssessmentUpArrow());
		onEdt(() -> {
			bar.getImageChooserPopup().getImpactImageGroup().setSelectedItem("weld one");
			return null;
		});
		click(bar.getImageChooserPopup().getBtnValider());
		assertEquals(List.of(first.getName()), created.get(1).getImages());

		// J15: the list alone in the external window, its two rows; closing the window closes it
		UiListeIndications list = bar.getUiListIndications();
		click(bar.getBtnShowIndicationTable());
		onEdt(() -> {
			assertTrue(list.isShowing() && list.getParent() == frame.getExternalIndicationFrame().getContentPane(), "in the external window");
			assertEquals(2, list.getCaptureIndicationEditor().getTable().getRowCount());
			return null;
		});
		EventBus.publish("Analysis_IndicationsPopup_Add", 1);
		onEdt(() -> {
			list.getImageChooserPopup().getImpactImageGroup().setSelectedItem("weld two");
			return null;
		});
		click(list.getImageChooserPopup().getBtnValider());
		assertEquals(List.of(first.getName(), second.getName()), created.get(1).getImages());
		click(list.getBtnFermer());
		onEdt(() -> {
			assertFalse(list.isShowing() || frame.getExternalIndicationFrame().isVisible(), "closed");
			return null;
		});

		// J14, J17: the table popup by the bar's edit function, its export of both with their pictures
		onEdt(() -> {
			bar.getCbbIndicationAssessmentMultiFunc().setSelectedItem(EnumIndicationAssessmentMultiFunc.EDIT);
			return null;
		});
		click(bar.getBtnIndicationAssessmentUpArrow());
		click(list.getBtnExport());
		File out = Files.createTempDirectory("csv").toFile();
		SaveIndicationCSVFolderPopup export = list.getSaveIndicationCSVFolderPopup();
		onEdt(() -> {
			((ABrowsePopupPr<?>) export.getPresenter()).setDirectoryDisplayed(out);
			export.getFtfName().setText("weld");
			export.getFtfName().commitEdit();
			export.getChbExpScreen().doClick();
			return null;
		});
		click(export.getBtnValider());
		List<String> lines = Files.readAllLines(new File(out, "weld.csv").toPath());
		assertEquals(3, lines.size(), lines.toString());
		assertTrue(new File(out, first.getName()).exists() && new File(out, second.getName()).exists(), "pictures exported");
		click(list.getBtnFermer());

		// J18: saved with the analysis under another name, then opened from Home
		File saved = savedAs("Indications saved");
		HomeTest.open(saved);
		await(() -> manager().getCountIndications() == 2 && !manager().getIndications().contains(created.get(0)));
		assertEquals(saved, DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue().getRootFolder());
		ICaptureIndication read = manager().getIndications().get(1);
		assertEquals("Geometry", read.getTag());
		assertEquals(StateIndication.Accepted, read.getStateIndication());
		assertEquals(CaptureIndicationTools.SizingType.Cursor, read.getSizingType(), "its sizing kept");
		assertEquals(List.of(first.getName(), second.getName()), read.getImages());
	}

	/**
	 * J18, L1: the list's columns saved under a typed name; in the characteristics library the summary (InfoCharacteristics)
	 * follows the file selected, and Validate gives the table the columns of the file.
	 */
	@Test
	void characteristicsSavedUnderATypedNameShownInTheLibraryAndTakenBack() throws Exception {
		UiIndicationEditionBar bar = (UiIndicationEditionBar) frame.getEditionBar(EditionMode.Indication);
		onEdt(() -> {
			DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Indication);
			bar.getCbbModeSelector().setSelectedItem(EditionMode.Ind_Assessment);
			return null;
		});
		UiListeIndications list = bar.getUiListIndications();
		click(bar.getBtnShowIndicationTable());
		int all = manager().getIndicationModel().getTableModelToDisplay().getColumnCount();
		File library = new File(GekkoUtil.getApplication().getAppProperties().getCharacteristicsLibraryPath());
		File two = new File(library, "two columns.xml"), weld = new File(library, "weld columns.xml");
		weld.delete();
		ICaptureTableMeasureManager measures = manager().getIndicationModel().getTableCharacteristicManager();
		new CaptureSaveLoadCharacteristicsV1(manager()).save(two, new CaptureCharacteristicProvider(List.of(
				measures.getMeasure(CaptureCharacteristic.id_name).get().buildDefaultCaptureCharacteristic(),
				measures.getMeasure(CaptureCharacteristic.id_scanLength).get().buildCaptureCharacteristic(EnumUnit.INCH))));
		click(list.getBtnSaveCharacteristics());
		SaveFileCharaPopup save = list.getSaveFileCharaPopup();
		onEdt(() -> {
			save.getFtfName().setText("weld columns");
			save.getFtfName().commitEdit();
			return null;
		});
		click(save.getBtnValider());
		assertTrue(weld.exists(), "saved under the typed name");

		click(list.getBtnLoadCharacteristics());
		UiChoixCharacteristics chooser = list.getLoadContextPopup();
		for (File f : new File[] { two, weld, two }) {
			onEdt(() -> {
				chooser.getImpactTree().getImpactTreeModel().setSelectedFile(f);
				return null;
			});
			int n = f == two ? 2 : all;
			await(() -> text(chooser).contains("Indication #" + n + " ") && !text(chooser).contains("Indication #" + (n + 1) + " "));
		}
		String shown = onEdt(() -> text(chooser));
		assertTrue(shown.contains("Scan length Unit in"), shown);
		click(chooser.getBtnValider());
		assertEquals(2, manager().getIndicationModel().getTableModelToDisplay().getColumnCount());
		click(list.getBtnLoadCharacteristics());
		onEdt(() -> {
			chooser.getImpactTree().getImpactTreeModel().setSelectedFile(weld);
			return null;
		});
		await(() -> chooser.getBtnValider().isEnabled());
		click(chooser.getBtnValider());
		assertEquals(all, manager().getIndicationModel().getTableModelToDisplay().getColumnCount(), "the saved columns taken back");
		click(list.getBtnFermer());
	}

	/** J20: the beam display and scan plan popups of the 3D view's tool bar set the skips, mirror and dB drop drawn. */
	@Test
	void beamAndScanPlanPopupsSetWhatTheViewsDraw() throws Exception {
		LayoutAcquisitionNode layout = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
		UiBeamDisplayModePopup beam = frame.getUiImpact().getUiBeamDisplayModePopup();
		onEdt(() -> {
			EventBus.publish("_Display_Beam_Popup", "3D$");
			assertFalse(beam.getFtfNbSkip().isEnabled(), "skips typed in the manual mode only");
			beam.getCbbSkipMode().setSelectedItem(EnumSkipMode.WTransmission);
			beam.getChbMirror().setSelected(true);
			return null;
		});
		click(beam.getBtnValider());
		assertEquals(3, layout.getNbSkipsNode().getValue());
		assertEquals(EnumReflexionDisplay.SPECIMEN_MIRROR, layout.getEnumReflexionDisplayNode().getValue());
		onEdt(() -> {
			EventBus.publish("_Display_Beam_Popup", "3D$");
			assertEquals(EnumSkipMode.WTransmission, beam.getCbbSkipMode().getSelectedItem());
			beam.getCbbSkipMode().setSelectedItem(EnumSkipMode.Manual);
			beam.getFtfNbSkip().setValue(2.0);
			return null;
		});
		click(beam.getBtnValider());
		assertEquals(2, layout.getNbSkipsNode().getValue());

		UiScanPlanSettingsPopup plan = frame.getUiImpact().getUiScanPlanSettingsPopup();
		for (EnumDbDropThreshold drop : EnumDbDropThreshold.values()) {
			onEdt(() -> {
				EventBus.publish("_Display_ScanPlanSettings_Popup", "3D$");
				plan.getCbbDropTreshold().setSelectedItem(drop);
				return null;
			});
			click(drop == EnumDbDropThreshold.db_12 ? plan.getBtnAnnuler() : plan.getBtnValider());
		}
		assertEquals(EnumDbDropThreshold.db_6, layout.getScanPlanSettingsNode().getEnumDBDropTresholdNode().getValue(), "Cancel leaves the last one set");
		assertFalse(onEdt(plan::isShowing));
	}

	/**
	 * 7: the factory application has scan plan settings: the popup shows them (the sensitivity map's settings hidden for
	 * its sector scan); each control clicked is kept by OK in the layout of the inspection, the beams in its 3D view;
	 * the popup opened again shows them.
	 */
	@Test
	void theScanPlanPopupKeepsEachSettingOfTheFactoryApplication() throws Exception {
		Impact plate = ReviewTest.phasedArray();
		LayoutConfigurable view3D = new LayoutConfigurable();
		view3D.setType(EnumLayoutConfigurableType.VIEW_1);
		view3D.getScans().add(ImpactTools.createScanFromType(EnumScanType.VIEW_3_D, null, null, false));
		plate.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts().add(view3D);
		HomeTest.openInReview("Scan plan", plate, 0, 1, 2);
		UiScanPlanSettingsPopup plan = frame.getUiImpact().getUiScanPlanSettingsPopup();
		List<AbstractButton> boxes = List.of(plan.getChbAngleAnnotation(), plan.getChbCuttingPlane(), plan.getChbLengthAnnotation(), plan.getChbElemRefAnnotationLabel(),
				plan.getChbBeamDisplay());
		onEdt(() -> {
			EventBus.publish("_Display_ScanPlanSettings_Popup", "3D$");
			assertEquals(EnumDbDropThreshold.db_6, plan.getCbbDropTreshold().getSelectedItem());
			assertTrue(boxes.stream().noneMatch(AbstractButton::isSelected));
			assertFalse(plan.getChbSensitivityMap().isVisible() || plan.getFtfReflectorOrientation().isVisible(), "no sensitivity map for a sector scan");
			plan.getCbbDropTreshold().setSelectedItem(EnumDbDropThreshold.db_12);
			plan.getCbbAngleAnnotation().setSelectedItem(EAngleAnnotation.ADVANCED);
			boxes.forEach(AbstractButton::doClick);
			return null;
		});
		click(plan.getBtnValider());
		LayoutAcquisitionNode layouts = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
		ScanPlanSettings kept = layouts.getScanPlanSettingsNode().getValue();
		assertEquals(EnumDbDropThreshold.db_12, kept.getDbDropThreshold());
		assertEquals(EnumAngleAnnotation.ADVANCED, kept.getAngleAnnotation());
		assertTrue(kept.isAngleAnnotationActivated() && kept.isCuttingPlaneActivated() && kept.isLengthAnnotationActivated() && kept.isElementRefAnnotationActivated());
		List<Layout> all = layouts.getValue().getLayouts();
		assertTrue(((Scan3D) all.get(all.size() - 1).getScans().get(0)).isDisplayBeams(), "the 3D view draws the beams");
		onEdt(() -> {
			EventBus.publish("_Display_ScanPlanSettings_Popup", "3D$");
			assertTrue(boxes.stream().allMatch(AbstractButton::isSelected));
			assertEquals(EAngleAnnotation.ADVANCED, plan.getCbbAngleAnnotation().getSelectedItem());
			plan.getChbCuttingPlane().doClick();
			return null;
		});
		click(plan.getBtnAnnuler());
		assertTrue(kept.isCuttingPlaneActivated(), "Cancel leaves them");
	}

	/** J22: the analysis assistant's settings, saved and loaded under a typed name, then run on a recorded salvo. */
	@Test
	void analysisAssistantSettingsSavedLoadedAndRunOnTheRecordedData() throws Exception {
		// a recording of the salvo of an application, opened in review from Home
		HomeTest.openInReview("AA weld", InspectionApplications.singleElement(), 0, 1, 2, 3, 4, 5);

		UiSegSettingsPopup popup = onEdt(() -> frame.getUiAcquisition().getUiRelecture().getSegSettingsPopup());
		AssistAnalysisPaNode settings = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getAssistAnalysisPaNode();
		// what the AA button does once its licence feature is granted; Init gives the factory settings
		publish("Analysis_Segmentation_Settings");
		click(popup.getBtnInit());
		onEdt(() -> {
			assertEquals(-12.0, popup.getTxtDetectionThreshold().getValue());
			popup.getTxtDetectionThreshold().setText("-18");
			popup.getTxtDetectionThreshold().commitEdit();
			return null;
		});
		assertEquals(-18, settings.getValue().getSegmentationConsign().getDetectionThreshold());
		click(popup.getBtnSaveAASettings());
		SaveFileAASettingsPopup save = popup.getSaveFileAASettingsPopup();
		onEdt(() -> {
			save.getFtfName().setText("Deep weld");
			save.getFtfName().commitEdit();
			return null;
		});
		click(save.getBtnValider());
		File file = new File(GekkoUtil.getApplication().getAppProperties().getAssistedAnalysisLibraryPath(), "Deep weld.xml");
		assertTrue(file.isFile(), "saved in the AA settings library");
		click(popup.getBtnInit());
		assertEquals(-12, settings.getValue().getSegmentationConsign().getDetectionThreshold());
		click(popup.getBtnLoadAASettings());
		UiChoixAASettings load = popup.getLoadContextPopup();
		onEdt(() -> {
			load.getImpactTree().getImpactTreeModel().setSelectedFile(file);
			return null;
		});
		await(() -> load.getEditorPane().getText().contains("18"));
		click(load.getBtnValider());
		onEdt(() -> {
			assertEquals(-18.0, popup.getTxtDetectionThreshold().getValue());
			// a threshold the field refuses leaves the settings as they were
			popup.getTxtDetectionThreshold().setText("deep");
			assertThrows(ParseException.class, popup.getTxtDetectionThreshold()::commitEdit);
			return null;
		});
		assertEquals(-18, settings.getValue().getSegmentationConsign().getDetectionThreshold());
		click(popup.getBtnValider());
		await(() -> !frame.isAdvancedProcessing() && manager().getIndications().stream().anyMatch(i -> i.getSizingType() == CaptureIndicationTools.SizingType.AA_Weld));
		ICaptureIndication proposed = manager().getIndications().stream().filter(i -> i.getSizingType() == CaptureIndicationTools.SizingType.AA_Weld)
				.findFirst().get();
		assertEquals("Flaw", proposed.getTag());
		assertTrue(List.of("Outer wall", "Volumetric", "Inner wall").contains(proposed.getNotes()), proposed.getNotes());
		assertTrue(manager().getIndicationGroup().hasParent(manager().getIndications().stream().filter(CaptureIndicationTools::isGSegmentIndication)
				.findFirst().get()), "the segment found is its child");

		// the advanced settings edit the tempo; the zone of the indication proposed, unchecked in the defect tree, is not asked
		publish("Analysis_Segmentation_Settings");
		click(popup.getBtnAdvancedSettingPopup());
		UiSegAdvancedSettingsPopup advanced = popup.getSegAdvancedSettingsPopup();
		onEdt(() -> {
			assertEquals(-18.0, advanced.getTxtDetectionThreshold().getValue());
			advanced.getTxtTempo().setText("2");
			advanced.getTxtTempo().commitEdit();
			ImpactTree tree = popup.getDefectTree();
			for (int row = 0; row < tree.getRowCount(); row++)
				if (((AImpactTreeNode) tree.getPathForRow(row).getLastPathComponent()).getName().equals(proposed.getNotes())) {
					Rectangle zone = tree.getPathBounds(tree.getPathForRow(row).getParentPath());
					tree.click(zone.x + 1, zone.y + zone.height / 2, null);
				}
			return null;
		});
		click(advanced.getBtnValider());
		assertFalse(onEdt(advanced::isShowing), "closed");
		assertEquals(2, settings.getValue().getSegmentationConsign().getTempo());
		assertFalse(List.of(settings.getValue().getAlgosOuter(), settings.getValue().getAlgosEmbedded(), settings.getValue().getAlgosInner()).stream()
				.anyMatch(algos -> algos.contains(proposed.getNotes())));
		click(popup.getBtnValider());
		click(popup.getMessageDeleteSegmentPopup().getBtnValider());
		await(() -> !frame.isAdvancedProcessing());
		assertFalse(manager().getIndications().stream().anyMatch(i -> proposed.getNotes().equals(i.getNotes())), "nothing proposed in the zone off");
	}

	@Test
	void analysisAssistantRunsOnThePhasedArrayRecording() throws Exception {
		HomeTest.openInReview("AA plate", ReviewTest.phasedArray(), 0, 1, 2, 3, 4, 5);
		UiSegSettingsPopup popup = onEdt(() -> frame.getUiAcquisition().getUiRelecture().getSegSettingsPopup());
		publish("Analysis_Segmentation_Settings");
		HomeTest.typeKeys(popup.getTxtDetectionThreshold(), "-15"); // without Init: the factory application has no AA settings
		HomeTest.typeKeys(popup.getTxtCharacThreshold(), "-9");
		click(popup.getBtnValider());
		await(() -> !frame.isAdvancedProcessing() && manager().getIndications().stream().anyMatch(i -> i.getSizingType() == CaptureIndicationTools.SizingType.AA_Weld));
		SegmentConsign used = CaptureSegmentationConsignManager.getInstance().getSegmentationNode().getValue();
		assertEquals(List.of(-15.0, -9.0), List.of(used.getDetectionThreshold(), used.getCharacterizationThreshold()), "the thresholds typed run");
		assertTrue(manager().getIndications().stream().allMatch(i -> i.getSizingType() == CaptureIndicationTools.SizingType.AA_Weld
				|| CaptureIndicationTools.isGSegmentIndication(i)), "only its proposals and the segments they group are left");
	}

	/** J22 on a linear recording (the phased array's laws switched to Linear in Settings, recorded with Play/Stop): it proposes as on the sector one, over its aperture positions. */
	@Test
	void analysisAssistantRunsOnALinearRecording() throws Exception {
		InspectionApplications.launch(ReviewTest.phasedArray(), "AA linear");
		InspectionApplications.computeLaws(EnumTypeBalayage.ELECTRONIQUE);
		ReviewTest.recordAndAnalyse(onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getValue()), "AA linear");
		publish("Analysis_Segmentation_Settings");
		click(onEdt(() -> frame.getUiAcquisition().getUiRelecture().getSegSettingsPopup()).getBtnValider());
		await(() -> !frame.isAdvancedProcessing() && manager().getIndications().stream().anyMatch(i -> i.getSizingType() == CaptureIndicationTools.SizingType.AA_Weld));
		assertTrue(manager().getIndications().stream().anyMatch(i -> i.getSizingType() == CaptureIndicationTools.SizingType.AA_Weld
				&& CaptureIndicationTools.findBoundingBox(List.of(i)).shotMax > 0), "a proposal lies past the first aperture position");
	}

	/** J22 on a one-axis recording (the plate's time scan: one line of frames): the indications proposed lie over its frames, not all at the first. */
	@Test
	void analysisAssistantSegmentsTheFramesOfAOneAxisRecording() throws Exception {
		plateInReview();
		IIBSTSrc src = cursorsAtTheEnds();
		publish("Analysis_Segmentation_Settings");
		click(onEdt(() -> frame.getUiAcquisition().getUiRelecture().getSegSettingsPopup()).getBtnValider());
		await(() -> !frame.isAdvancedProcessing() && manager().getIndications().stream().anyMatch(i -> i.getSizingType() == CaptureIndicationTools.SizingType.AA_Weld));
		double scanMax = Double.NEGATIVE_INFINITY;
		for (ICaptureIndication proposed : manager().getIndications())
			if (proposed.getSizingType() == CaptureIndicationTools.SizingType.AA_Weld)
				scanMax = Math.max(scanMax, shown(proposed, CaptureCharacteristic.id_scanMax));
		assertTrue(src.getNbLigne() == 1 && scanMax >= src.getBalayage(0, 1) - 0.005, scanMax + " beyond " + src.getBalayage(0, 0));
	}

	/** Two indications of different tags selected together in the external window keep their tags until the user picks one on the bar. */
	@Test
	void indicationsSelectedTogetherKeepTheirTagsUntilOnePicked() throws Exception {
		UiIndicationEditionBar bar = indicationBar();
		for (CaptureIndicationType tag : new CaptureIndicationType[] { CaptureIndicationType.Flaw, CaptureIndicationType.Geometry }) {
			onEdt(() -> {
				bar.getCbbModeSelector().setSelectedItem(EditionMode.Ind_Creation);
				return null;
			});
			click(bar.getBtnCreateIndication());
			onEdt(() -> {
				bar.getCbbModeSelector().setSelectedItem(EditionMode.Ind_Assessment);
				bar.getCbbIndicationAssessmentType().setSelectedItem(tag);
				return null;
			});
		}
		List<ICaptureIndication> all = manager().getIndications();
		ICaptureIndication flaw = all.get(all.size() - 2), geometry = all.get(all.size() - 1);
		UiListeIndications list = externalList();
		JTable table = list.getCaptureIndicationEditor().getTable();
		int number = column(manager().getIndicationModel().getTableModelToDisplay(), CaptureCharacteristic.id_number);
		await(() -> table.isShowing() && table.getCellRect(0, number, true).width > 0);
		clickAt(table, center(onEdt(() -> table.getCellRect(manager().getIndicationModel().getIndicationAccessor().getCaptureRowIndex(flaw), number, true))));
		clickAt(table, center(onEdt(() -> table.getCellRect(manager().getIndicationModel().getIndicationAccessor().getCaptureRowIndex(geometry), number, true))),
				InputEvent.CTRL_DOWN_MASK);
		assertEquals(List.of(flaw, geometry), onEdt(() -> ((ICaptureContextSelection) manager().getIndicationSelection().getContextSelectionNode().getValue())
				.getAllSelectedIndications()), "both selected");
		assertEquals(List.of("Flaw", "Geometry"), List.of(flaw.getTag(), geometry.getTag()), "showing the selection changes no tag");
		onEdt(() -> {
			bar.getCbbIndicationAssessmentType().setSelectedItem(CaptureIndicationType.None);
			return null;
		});
		assertEquals(List.of("None", "None"), List.of(flaw.getTag(), geometry.getTag()), "the tag picked goes to both");
		click(list.getBtnFermer());
	}

	/**
	 * One row of three clicked in the list, Delete, Ok: its indication is deleted, the two others kept. Then
	 * two rows selected, Merge, display-children twice: Delete, Ok deletes the rows the list shows selected, no other.
	 */
	@Test
	void theListDeletesTheRowSelectedAndKeepsTheOthers() throws Exception {
		UiIndicationEditionBar bar = indicationBar();
		create(bar, EnumIndicationCreationType.Cursor, null, null);
		create(bar, EnumIndicationCreationType.Cursor, null, null);
		List<ICaptureIndication> kept = new ArrayList<>(manager().getIndications());
		ICaptureIndication picked = kept.remove(kept.size() - 2);
		UiListeIndications list = externalList();
		JTable table = list.getCaptureIndicationEditor().getTable();
		int number = column(manager().getIndicationModel().getTableModelToDisplay(), CaptureCharacteristic.id_number);
		await(() -> table.isShowing() && table.getCellRect(0, number, true).width > 0);
		clickAt(table, center(onEdt(() -> table.getCellRect(manager().getIndicationModel().getIndicationAccessor().getCaptureRowIndex(picked), number, true))));
		click(list.getBtnDeleteIndication());
		click(list.getBtnOkDeletePopUp());
		assertEquals(kept, manager().getIndications());
		clickAt(table, center(onEdt(() -> table.getCellRect(0, number, true))));
		clickAt(table, center(onEdt(() -> table.getCellRect(1, number, true))), InputEvent.CTRL_DOWN_MASK);
		click(list.getBtnMergeIndications());
		click(list.getBtnDisplayChilds());
		click(list.getBtnDisplayChilds());
		for (int row : onEdt(table::getSelectedRows))
			kept.remove(manager().getIndicationModel().getIndicationAccessor().getCaptureIndications(row).getCaptureIndication());
		click(list.getBtnDeleteIndication());
		click(list.getBtnOkDeletePopUp());
		assertEquals(kept, manager().getIndications(), "after Merge and display-children twice, Delete removes the rows shown selected");
		click(list.getBtnFermer());
	}

	/** Merge of a group's master with one more indication: the master keeps the children it had and gets the new one. */
	@Test
	void aSecondMergeKeepsTheChildrenOfTheMaster() throws Exception {
		UiIndicationEditionBar bar = indicationBar();
		for (int i = 0; i < 3; i++)
			create(bar, EnumIndicationCreationType.Cursor, null, null);
		List<ICaptureIndication> all = manager().getIndications();
		List<ICaptureIndication> made = new ArrayList<>(all.subList(all.size() - 3, all.size()));
		UiListeIndications list = externalList();
		JTable table = list.getCaptureIndicationEditor().getTable();
		int number = column(manager().getIndicationModel().getTableModelToDisplay(), CaptureCharacteristic.id_number);
		await(() -> table.isShowing() && table.getCellRect(0, number, true).width > 0);
		for (ICaptureIndication other : made.subList(1, 3)) {
			clickAt(table, center(onEdt(() -> table.getCellRect(manager().getIndicationModel().getIndicationAccessor().getCaptureRowIndex(made.get(0)), number, true))));
			clickAt(table, center(onEdt(() -> table.getCellRect(manager().getIndicationModel().getIndicationAccessor().getCaptureRowIndex(other), number, true))),
					InputEvent.CTRL_DOWN_MASK);
			click(list.getBtnMergeIndications());
		}
		assertEquals(List.of(made.get(1).getIdentifiant(), made.get(2).getIdentifiant()), manager().getIndicationGroup().getLink().get(made.get(0).getIdentifiant()));
		click(list.getBtnFermer());
	}

	/** On the plate's time scan the list's CSV export heads the scan columns in seconds, the unit of its scan axis. */
	@Test
	void theScanColumnsOfATimeScanAreInSeconds() throws Exception {
		plateInReview();
		create(indicationBar(), EnumIndicationCreationType.Cursor, null, null);
		UiListeIndications list = externalList();
		click(list.getBtnExport());
		File out = Files.createTempDirectory("csv").toFile();
		SaveIndicationCSVFolderPopup export = list.getSaveIndicationCSVFolderPopup();
		onEdt(() -> {
			((ABrowsePopupPr<?>) export.getPresenter()).setDirectoryDisplayed(out);
			return null;
		});
		HomeTest.type(export.getFtfName(), "time scan");
		click(export.getBtnValider());
		String head = Files.readAllLines(new File(out, "time scan.csv").toPath()).get(0);
		assertTrue(head.contains(";Scan min (s);Scan max (s);Scan length (s);"), head);
		click(list.getBtnFermer());
	}

	/** The phased-array plate recorded once for the class on the Inspection screen, in review (opened again from Home when another recording is). */
	private static void plateInReview() throws Exception {
		if (plate == null) {
			ReviewTest.recordAndAnalyse(ReviewTest.phasedArray(), "Plate sized");
			plate = new File(GekkoUtil.getApplication().getAppProperties().getInspectionLibraryPath(), "Plate sized.capture_acq");
		} else if (!plate.equals(onEdt(() -> DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue().getRootFolder())))
			HomeTest.open(plate);
	}

	private static File plate;

	/** The value of the characteristic the table shows for the indication. */
	public static double shown(ICaptureIndication indication, CaptureCharacteristic characteristic) throws Exception {
		ICaptureTableModel table = manager().getIndicationModel().getTableModelToDisplay();
		return onEdt(() -> Double.parseDouble(String.valueOf(table.getValueAt(manager().getIndicationModel().getIndicationAccessor().getCaptureRowIndex(indication),
				column(table, characteristic)))));
	}

	/**
	 * An indication created over the cursors by the creation type; with AutoSizing, the drop typed (dB) in the criteria the popup
	 * shows (of the sizing picked, if any), or one value a criterion when they are apart ("2 1").
	 */
	public static ICaptureIndication create(UiIndicationEditionBar bar, EnumIndicationCreationType type, EnumTypeSizing sizing, String drop) throws Exception {
		onEdt(() -> {
			bar.getCbbModeSelector().setSelectedItem(EditionMode.Ind_Creation);
			// AutoSizing licensed: chosen as the combo does once its feature is granted
			bar.getCbbIndicationCreationType().setSelectedItem(type);
			return null;
		});
		if (drop != null) {
			click(bar.getBtnIndicationCreationSettings());
			List<JTextComponent> fields = onEdt(() -> {
				if (sizing != null)
					bar.getSettingsPopup().getTypeSizingComboBox().setSelectedItem(sizing);
				List<JTextComponent> shown = new ArrayList<>();
				for (Component card : bar.getSettingsPopup().getCardPanel().getComponents())
					for (Component c : ((Container) card).getComponents())
						if (c.isShowing() && c instanceof JTextComponent)
							shown.add((JTextComponent) c);
				return shown;
			});
			assertEquals(2, fields.size(), "the spatial and depth criteria shown");
			for (int i = 0; i < fields.size(); i++)
				HomeTest.typeKeys(fields.get(i), drop.split(" ")[Math.min(i, drop.split(" ").length - 1)]);
			click(bar.getSettingsPopup().getBtnValider());
		}
		click(bar.getBtnCreateIndication());
		return manager().getIndications().get(manager().getCountIndications() - 1);
	}

	/**
	 * With AutoSizing, the indication made in the box of the cursors (the whole recording: an echo in each
	 * signal) is the zone around its highest amplitude within the drops typed: a height smaller than the box's, larger at
	 * 12 dB than at 6 dB; saved with the analysis and opened again, it keeps its zone.
	 */
	@Test
	void anAutoSizedIndicationIsTheZoneWithinTheDropTypedAndIsSavedWithIt() throws Exception {
		plateInReview();
		cursorsAtTheEnds();
		UiIndicationEditionBar bar = indicationBar();
		double box = shown(create(bar, EnumIndicationCreationType.Cursor, null, null), CaptureCharacteristic.id_height);
		ICaptureIndication six = create(bar, EnumIndicationCreationType.AutoSizing, EnumTypeSizing.AMPLITUDE_MAX, "6"),
				twelve = create(bar, EnumIndicationCreationType.AutoSizing, EnumTypeSizing.AMPLITUDE_MAX, "12");
		double[] heights = { shown(six, CaptureCharacteristic.id_height), shown(twelve, CaptureCharacteristic.id_height) };
		assertEquals(CaptureIndicationTools.SizingType.AutoSizing, six.getSizingType());
		assertTrue(0 < heights[0] && heights[0] < heights[1] && heights[1] < box, box + " " + heights[0] + " " + heights[1]);

		File saved = savedAs("Sized saved");
		int count = manager().getCountIndications();
		HomeTest.open(saved);
		await(() -> manager().getCountIndications() == count && !manager().getIndications().contains(six));
		List<ICaptureIndication> read = manager().getIndications();
		assertEquals(CaptureIndicationTools.SizingType.AutoSizing, read.get(count - 1).getSizingType());
		assertEquals(heights[0], shown(read.get(count - 2), CaptureCharacteristic.id_height), 1e-9);
		assertEquals(heights[1], shown(read.get(count - 1), CaptureCharacteristic.id_height), 1e-9);
	}

	/**
	 * With AutoSizing on the wall thickness criteria (detection and sizing thicknesses typed), the indication made
	 * in the box of the cursors is the zone around the thinnest wall recorded, another one for another sizing thickness; Init
	 * empties the thicknesses. A box of noise only (2 %, under the gate's 50 %) has no wall: it is kept.
	 */
	@Test
	void anIndicationAutoSizedOnTheWallThicknessIsTheZoneOfTheThicknessesTyped() throws Exception {
		plateInReview();
		IIBSTSrc src = cursorsAtTheEnds();
		UiIndicationEditionBar bar = indicationBar();
		double box = shown(create(bar, EnumIndicationCreationType.Cursor, null, null), CaptureCharacteristic.id_height);
		double one = shown(create(bar, EnumIndicationCreationType.AutoSizing, EnumTypeSizing.DEPTH, "2 1"), CaptureCharacteristic.id_height),
				twelve = shown(create(bar, EnumIndicationCreationType.AutoSizing, EnumTypeSizing.DEPTH, "2 12"), CaptureCharacteristic.id_height);
		assertTrue(0 < twelve && twelve < one && one < box, box + " " + one + " " + twelve);
		onEdt(() -> { // the echoes begin past 30 % of the gate
			DefaultContext.getGlobalContext().getCursorNodeManager().getSecondRawCursorNode(0, 0, 0, EnumDimension.Soundpath).setValue(src.getTpsMin() + 3);
			return null;
		});
		assertEquals(shown(create(bar, EnumIndicationCreationType.Cursor, null, null), CaptureCharacteristic.id_height),
				shown(create(bar, EnumIndicationCreationType.AutoSizing, EnumTypeSizing.DEPTH, "0 1"), CaptureCharacteristic.id_height), 1e-9);
		click(bar.getBtnIndicationCreationSettings());
		click(bar.getSettingsPopup().getBtnInit());
		assertEquals("", onEdt(bar.getSettingsPopup().getTxtSizingThickness()::getText));
		click(bar.getSettingsPopup().getBtnAnnuler());
	}

	/**
	 * On a one-axis recording (the plate's time scan: one line of frames), an indication made with AutoSizing
	 * with the scan cursors on its second and third frames lies within them, around the highest amplitude recorded there.
	 */
	@Test
	void anAutoSizedIndicationOfAOneAxisRecordingLiesWithinTheScanCursors() throws Exception {
		plateInReview();
		IIBSTSrc src = cursorsAtTheEnds();
		CursorGrObjNodeManager cursors = DefaultContext.getGlobalContext().getCursorNodeManager();
		double[] scans = { src.getBalayage(0, 1), src.getBalayage(0, 2) };
		onEdt(() -> {
			int salvo = cursors.getSelectedCursorSalvoIdNode().getValue() == null ? 0 : cursors.getSelectedCursorSalvoIdNode().getValue();
			int gate = cursors.getSelectedCursorGateIdNode().getValue() == null ? 0 : cursors.getSelectedCursorGateIdNode().getValue();
			cursors.getFirstRawCursorNode(salvo, gate, 0, EnumDimension.Scan).setValue(scans[0]);
			cursors.getSecondRawCursorNode(salvo, gate, 0, EnumDimension.Scan).setValue(scans[1]);
			return null;
		});
		int top = 1;
		double highest = 0;
		for (int frame = 1; frame <= 2; frame++)
			for (int shot = 0; shot < src.getNbTir(); shot++)
				if (src.getAbsMaxTir(0, frame, 0, shot) > highest) {
					highest = src.getAbsMaxTir(0, frame, 0, shot);
					top = frame;
				}
		ICaptureIndication sized = create(indicationBar(), EnumIndicationCreationType.AutoSizing, EnumTypeSizing.AMPLITUDE_REF, "6");
		double scanMin = shown(sized, CaptureCharacteristic.id_scanMin), scanMax = shown(sized, CaptureCharacteristic.id_scanMax);
		assertTrue(scans[0] - 0.005 <= scanMin && scanMin <= src.getBalayage(0, top) + 0.005 && src.getBalayage(0, top) - 0.005 <= scanMax
				&& scanMax <= scans[1] + 0.005, scanMin + "-" + scanMax + " in " + scans[0] + "-" + scans[1]);
	}

	private static void publish(String topic) throws Exception {
		onEdt(() -> {
			EventBus.publish(topic, null);
			return null;
		});
		onEdt(() -> null);
	}
}
