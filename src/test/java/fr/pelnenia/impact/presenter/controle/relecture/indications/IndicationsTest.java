package fr.pelnenia.impact.presenter.controle.relecture.indications;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static fr.pelnenia.impact.presenter.accueil.HomeTest.onEdt;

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
import fr.pelnenia.impact.gui.tools.bonds.UiBeamDisplayModePopup;
import fr.pelnenia.impact.gui.tools.bonds.UiBeamDisplayModePopup.EnumSkipMode;
import fr.pelnenia.impact.gui.tools.bonds.UiScanPlanSettingsPopup;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.AssistAnalysisPaNode;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications;
import fr.pelnenia.impact.gui.controle.relecture.UiChoixAASettings;
import fr.pelnenia.impact.gui.editionBars.UiSegAdvancedSettingsPopup;
import fr.pelnenia.impact.gui.editionBars.UiSegSettingsPopup;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.ImpactTree;
import fr.pelnenia.impact.presenter.controle.relecture.ReviewTest;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileAASettingsPopup;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.gui.reglages.jobdetails.LicenseAgreementPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileCharaPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveIndicationCSVFolderPopup;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.StateIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTypeUtil.CaptureIndicationType;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.CaptureSaveLoadCharacteristicsV1;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.CaptureCharacteristicUtil.CaptureCharacteristic;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.measurements.table.ICaptureTableMeasureManager;
import fr.pelnenia.impact.presenter.tools.popup.browse.ABrowsePopupPr;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Indications in review of an inspection recorded by the program and opened from Home: created and assessed on the
 * indication bar (J13), listed in the table popup and the external window (J14, J15), given pictures (J16), exported
 * to CSV (J17), saved with the analysis and found again (J18); the beam display and scan plan popups (J20); the analysis
 * assistant (J22).
 */
class IndicationsTest {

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
		for (int i = 0; i < 300 && !onEdt(condition::getAsBoolean); i++)
			Thread.sleep(100);
		assertTrue(onEdt(condition::getAsBoolean));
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
		SaveFileFolderPopup save = frame.getUiImpact().getSaveFileFolderPopup();
		onEdt(() -> {
			// the popups of the start (the licence stand-in refuses; the platform choice) dismissed
			for (Component c : frame.getLayeredPane().getComponents())
				if (c instanceof UiLicenseFailurePopup || c instanceof LicenseAgreementPopup || c instanceof UiPlatformSelectionPopup)
					frame.removePanel((JComponent) c);
			EventBus.publish("Configuration_SaveAs", null);
			save.getFtfName().setText("Indications saved");
			save.getFtfName().commitEdit();
			return null;
		});
		click(save.getBtnValider());
		File saved = new File(GekkoUtil.getApplication().getAppProperties().getInspectionLibraryPath(), "Indications saved.capture_acq");
		await(() -> new File(saved, "captureIndications/indications.xml").exists());
		HomeTest.open(saved);
		await(() -> manager().getCountIndications() == 2 && !manager().getIndications().contains(created.get(0)));
		assertEquals(saved, DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().getValue().getRootFolder());
		ICaptureIndication read = manager().getIndications().get(1);
		assertEquals("Geometry", read.getTag());
		assertEquals(StateIndication.Accepted, read.getStateIndication());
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
		click(popup.getBtnInit()); // the factory application has no AA settings
		click(popup.getBtnValider());
		await(() -> !frame.isAdvancedProcessing() && manager().getIndications().stream().anyMatch(i -> i.getSizingType() == CaptureIndicationTools.SizingType.AA_Weld));
	}

	private static void publish(String topic) throws Exception {
		onEdt(() -> {
			EventBus.publish(topic, null);
			return null;
		});
		onEdt(() -> null);
	}
}
