package fr.pelnenia.impact.presenter.controle.relecture;

import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.frame;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.inReview;
import static fr.pelnenia.impact.presenter.accueil.HomeTest.onEdt;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.publish;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.recordAndAnalyse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.core.node.model.SoftSpecimenNode;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.editionBars.UiAnalysisOffsetEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiSoftGateEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiSpecimenEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiTofdToolsEditionBar;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications;
import fr.pelnenia.impact.presenter.editionBars.UiMenuModePopupPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoftSpecimen;
import fr.pelnenia.ui.GraphicTools;

/**
 * Soft gates and analysis offsets of a recorded inspection, edited in their bars in review.
 */
class SoftGateAndOffsetTest {

	/** The mode chosen in the mode menu (front panel mode key, next keys, mode key). */
	private static void chooseMode(EditionMode mode) throws Exception {
		publish("FrontPanel_Mode", null);
		onEdt(() -> {
			APresenter.getUiPresenter(frame().getUiImpact().getUiMenuModePopup(), UiMenuModePopupPr.class).getCurrentModeNode().setValue(mode);
			return null;
		});
		publish("FrontPanel_Mode", null);
	}

	/** Types the value in the field, as Enter does. */
	private static void type(NumberImpactTextField<Double> field, double value) throws Exception {
		field.setText(field.getFormatter().valueToString(value));
		field.commitEdit();
	}

	@Test
	void j7ASoftGateAppliedRecomputesThePeaksAndAnOffsetMovesTheRecordedData() throws Exception {
		UiRelecturePr review = inReview();
		publish("Analysis_TabSelection", 1); // the C-scan of gate 0
		CaptureIbstApplication gate0 = onEdt(() -> review.getRelectureViewUtilities().getControl(0).getApplication(0));
		int frameId = onEdt(() -> gate0.getFrameIndex(0, 0, 0, 0));
		ISampleData before = gate0.getDataAccess().getPeakData(frameId, 0);
		SoftGateNode softGate = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getSoftGateMapNode().getElementNodeAt(0, 0);
		double start = softGate.getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
		double end = softGate.getRangeNode().getSoundpathRangeNode().getEndNode().getValue();

		chooseMode(EditionMode.SoftGate);
		UiSoftGateEditionBar softGateBar = frame().getUiSoftGateEditionBar();
		onEdt(() -> {
			assertTrue(softGateBar.isShowing());
			assertEquals(start, softGateBar.getFtfStart().getValue());
			type(softGateBar.getFtfStart(), before.getTime() + 0.001);
			softGateBar.getBtnApply().doClick();
			return null;
		});
		ISampleData after = gate0.getDataAccess().getPeakData(frameId, 0);
		assertTrue(!after.isValid() || after.getTime() > before.getTime(), "the peak searched after the start typed");
		onEdt(() -> { // back as recorded
			type(softGateBar.getFtfStart(), start);
			softGateBar.getBtnApply().doClick();
			return null;
		});
		assertEquals(before.getTime(), gate0.getDataAccess().getPeakData(frameId, 0).getTime());

		chooseMode(EditionMode.AnalysisOffsets);
		UiAnalysisOffsetEditionBar offsetBar = frame().getUiAnalysisOffsetEditionBar();
		onEdt(() -> {
			assertTrue(offsetBar.isShowing());
			type(offsetBar.getFtfScanOffset(), 10);
			return null;
		});
		onEdt(() -> {
			assertEquals(frameId, gate0.getFrameIndex(0, 10, 0, 0), "the recorded frame 10 mm further");
			assertNotEquals(frameId, gate0.getFrameIndex(0, 0, 0, 0));
			type(offsetBar.getFtfScanOffset(), 0);
			offsetBar.getBtnApply().doClick();
			return null;
		});
		publish("Close_Edition_Bar", null);
		assertEquals(frameId, onEdt(() -> gate0.getFrameIndex(0, 0, 0, 0)));
		publish("Analysis_End", null);
		publish("Analysis_EndPopup_Home", null);
		assertEquals(EnumNavigationMenu.ACCUEIL, onEdt(() -> frame().getUiImpact().getLayeredPane().getCurrentKey()), "nothing left to save");
	}

	/** Time of the highest sample of the recorded signal of the frame. */
	private static double echo(CaptureIbstApplication application, int frameId) throws Exception {
		ISignalData signal = application.getDataAccess().getSignalData(frameId, 0);
		ISampleData max = signal.getSamples().get(0);
		for (ISampleData sample : signal.getSamples())
			if (sample.getValue() > max.getValue())
				max = sample;
		return max.getTime();
	}

	@Test
	void j7ALateralWaveSynchroSetInTheTofdBarAlignsTheEchoesOfTheTofdSignals() throws Exception {
		Impact impact = InspectionApplications.singleElement();
		Rafale salvo = impact.getCalibration().getRafales().getRafale().get(0);
		salvo.getTransducerEmission().getSonde().setConfigurationSonde(new ConfigSondeTOFD()); // Equipment: a TOFD probe
		CalibrationTofdConv tofd = new CalibrationTofdConv(); // Settings: the TOFD wizard
		tofd.setPcs(40);
		tofd.setTd(1.5);
		salvo.setCalibTirs(tofd);
		UiRelecturePr review = recordAndAnalyse(impact, "Tofd");
		publish("Analysis_TabSelection", 0); // the A-scan and B-scan of the signal
		CaptureIbstApplication signal = onEdt(() -> review.getRelectureViewUtilities().getControl(0).getApplication(32));
		int reference = onEdt(() -> signal.getFrameIndex(0, 0, 0, 0));
		int other = reference == 0 ? 1 : 0;
		double recorded = echo(signal, other);
		assertNotEquals(echo(signal, reference), recorded);

		chooseMode(EditionMode.TofdTools);
		UiTofdToolsEditionBar bar = frame().getUiTofdToolsEditionBar();
		onEdt(() -> {
			assertTrue(bar.isShowing());
			bar.getChkActivated().doClick();
			bar.getBtnApply().doClick();
			return null;
		});
		assertEquals(echo(signal, reference), echo(signal, other), 1e-3, "the echo re-placed at the reference's time");
		onEdt(() -> {
			bar.getChkActivated().doClick();
			bar.getBtnApply().doClick();
			return null;
		});
		assertEquals(recorded, echo(signal, other), "as recorded");
		publish("Close_Edition_Bar", null);
	}

	@Test
	void j7ASoftSpecimenAppliedInTheSpecimenBarIsTheSpecimenOfTheViews() throws Exception {
		inReview();
		INode<Double> specimen = RelectureViewUtilities.getThicknessNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode());
		double recorded = specimen.getValue();
		int colour = GraphicTools.getInstance().getColorProfilNode().getValue().getRGB();
		SoftSpecimenNode soft = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode();
		SoftSpecimen recordedSoft = soft.getValue();
		chooseMode(EditionMode.Specimen);
		UiSpecimenEditionBar bar = (UiSpecimenEditionBar) frame().getEditionBar(EditionMode.Specimen);
		onEdt(() -> {
			assertTrue(bar.isShowing());
			assertEquals(recorded, bar.getFtfThickness().getValue(), "the soft specimen begins as the specimen");
			type(bar.getFtfThickness(), recorded + 5);
			bar.getColorParameter().getMainComponent().setSelectedItem(UiSpecimenEditionBar.OVERLAY_COLORS[2]);
			bar.getBtnApply().doClick();
			assertEquals(recorded + 5, specimen.getValue());
			assertEquals(UiSpecimenEditionBar.OVERLAY_COLORS[2], GraphicTools.getInstance().getColorProfilNode().getValue().getRGB());
			type(bar.getFtfThickness(), recorded); // back as recorded
			bar.getColorParameter().getMainComponent().setSelectedItem(colour);
			bar.getBtnApply().doClick();
			return null;
		});
		publish("Close_Edition_Bar", null);
		onEdt(() -> {
			assertEquals(recorded, specimen.getValue());
			assertEquals(colour, GraphicTools.getInstance().getColorProfilNode().getValue().getRGB());
			soft.setValue(recordedSoft);
			return null;
		});
	}
}
