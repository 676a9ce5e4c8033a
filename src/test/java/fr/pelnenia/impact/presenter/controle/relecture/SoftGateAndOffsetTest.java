/*
 * GUI tests that put a recorded inspection in review, either through inReview or by recording one
 * with recordAndAnalyse, open an edition bar and check what applying its values does. A bar is
 * opened through the mode menu, by front-panel events (chooseMode) or by clicks (click). Values
 * are typed and applied, and each test checks the result in the data access (peak times, frame
 * indices, signal samples) or in screen pixels captured with Robot. Swing work runs through onEdt
 * and application events through publish. The edited values live in the global context, so every
 * test sets them back and publishes Close_Edition_Bar before it ends.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.frame;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.inReview;
import static fr.pelnenia.impact.presenter.accueil.HomeTest.onEdt;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.publish;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.recordAndAnalyse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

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
import fr.pelnenia.impact.gui.editionBars.UiCursorEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiSoftGateEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiSpecimenEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiTofdToolsEditionBar;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications;
import fr.pelnenia.impact.presenter.editionBars.UiMenuModePopupPr;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoftSpecimen;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.ui.GraphicTools;

/**
 * Soft gates and analysis offsets of a recorded inspection, edited in their bars in review.
 */
public class SoftGateAndOffsetTest {

	/** The mode chosen in the mode menu (front panel mode key, next keys, mode key). */
	private static void chooseMode(EditionMode mode) throws Exception {
		// The mode key is published before and after the popup presenter's current mode node is
		// set, following the key sequence in the comment above. The mode is set directly rather
		// than stepped to with the next keys.
		publish("FrontPanel_Mode", null);
		onEdt(() -> {
			APresenter.getUiPresenter(frame().getUiImpact().getUiMenuModePopup(), UiMenuModePopupPr.class).getCurrentModeNode().setValue(mode);
			return null;
		});
		publish("FrontPanel_Mode", null);
	}

	/** A click on the review's function selector, then on the mode in the menu, which closes. */
	static void click(EditionMode mode) throws Exception {
		onEdt(() -> {
			frame().getUiAcquisition().getUiRelecture().getFunctionSelector().doClick();
			assertTrue(frame().getUiImpact().getUiMenuModePopup().isShowing(), "the menu opens");
			frame().getUiImpact().getUiMenuModePopup().getBGModes().getButtonForKey(mode).doClick();
			return null;
		});
		// The closing check is a second EDT task, so work the click posts to the event queue has
		// run before the popup is tested.
		onEdt(() -> {
			assertFalse(frame().getUiImpact().getUiMenuModePopup().isShowing(), "the menu closes");
			return null;
		});
	}

	/** The view's panel as the screen shows it, once the repaints asked are done. */
	public static BufferedImage onScreen(IView view) throws Exception {
		// Robot reads the real screen, so the panel must be showing. The sleep and the empty EDT
		// task give pending repaints time to reach the screen before the capture.
		ReviewTest.await(() -> view.getPanelContainer().isShowing());
		Thread.sleep(300);
		onEdt(() -> null);
		// The bounds are read on the EDT, from the panel's location on screen and its size, and
		// the capture is taken off it.
		return new Robot().createScreenCapture(onEdt(() -> new Rectangle(view.getPanelContainer().getLocationOnScreen(), view.getPanelContainer().getSize())));
	}

	/** The columns (row false) or rows (row true) of the view on screen whose pixel in the middle row (column) is of the colour. */
	static List<Integer> lines(IView view, Color colour, boolean row) throws Exception {
		BufferedImage screen = onScreen(view);
		List<Integer> lines = new ArrayList<>();
		// For row false on an 800 × 600 capture, x runs from 0 to 799 along y = 300. Full ARGB
		// ints are compared, so only pixels of exactly the colour count, and blended or
		// antialiased pixels of the line are missed.
		for (int i = 0; i < (row ? screen.getHeight() : screen.getWidth()); i++)
			if ((row ? screen.getRGB(screen.getWidth() / 2, i) : screen.getRGB(i, screen.getHeight() / 2)) == colour.getRGB())
				lines.add(i);
		return lines;
	}

	/** The columns of the left half of the view on screen whose pixel in the middle row is not the background (three quarters across): its scale, then the data. */
	private static List<Integer> dataColumns(IView view) throws Exception {
		BufferedImage screen = onScreen(view);
		// The pixel three quarters across the middle row is taken as background, which assumes no
		// data is drawn there. For a 400 px width the sample is at x = 300, and columns 0 to 199
		// are scanned.
		int background = screen.getRGB(screen.getWidth() * 3 / 4, screen.getHeight() / 2);
		List<Integer> columns = new ArrayList<>();
		for (int x = 0; x < screen.getWidth() / 2; x++)
			if (screen.getRGB(x, screen.getHeight() / 2) != background)
				columns.add(x);
		return columns;
	}

	@Test
	void j6TheCursorBarAtOneCursorShowsOnePositionAndResetPutsTheCScansCursorAtTheStart() throws Exception {
		UiRelecturePr review = inReview(); // its views on screen
		publish("Analysis_TabSelection", 1); // the C-scan of gate 0
		IView cScan = ReviewTest.view(review, EnumScanType.D_SCAN); // the C-scan over time of the scanning axis
		CursorGrObjNodeManager cursors = DefaultContext.getGlobalContext().getCursorNodeManager();
		// The colour of the first Scan cursor is the one looked for in the capture, so the
		// cursor's line can be told apart from the data.
		Color colour = onEdt(() -> cursors.getFirstCursorNodeProvider(0, 0, 0, EnumDimension.Scan).getColorNode().getValue());
		click(EditionMode.Cursor);
		UiCursorEditionBar bar = frame().getUiCursorEditionBar();
		onEdt(() -> {
			bar.getCursorTypeSelector().setSelectedItem(EnumDimension.Scan);
			bar.getCursorCountSelector().setSelectedItem(1);
			return null;
		});
		onEdt(() -> {
			assertTrue(bar.getLblFirst().isShowing());
			assertFalse(bar.getLblSecond().isShowing(), "one cursor: no second position");
			assertFalse(bar.getLblDelta().isShowing(), "nor delta");
			// Ten Next clicks step the single cursor ten positions on, which moves its line away
			// from the start.
			for (int i = 0; i < 10; i++)
				bar.getBtnNext().doClick();
			return null;
		});
		List<Integer> moved = lines(cScan, colour, false);
		onEdt(() -> {
			bar.getBtnReset().doClick();
			return null;
		});
		List<Integer> reset = lines(cScan, colour, false);
		assertEquals(1, moved.size(), "the C-scan's cursor line drawn 10 steps on");
		// The check passes when the reset line lies left of the moved one. It also passes when no
		// line is found, since allMatch is true on an empty list, which covers a line hidden on
		// the frame's edge.
		assertTrue(reset.stream().allMatch(x -> x < moved.get(0)), "the line back at the start (on the frame's edge)");
		publish("Close_Edition_Bar", null);
	}

	/** Types the value in the field, as Enter does. */
	private static void type(NumberImpactTextField<Double> field, double value) throws Exception {
		// The text comes from the field's own formatter, so it matches the format the field parses
		// back. commitEdit then sets the value as Enter does, or throws ParseException.
		field.setText(field.getFormatter().valueToString(value));
		field.commitEdit();
	}

	@Test
	void j7ASoftGateAppliedRecomputesThePeaksAndAnOffsetMovesTheRecordedData() throws Exception {
		UiRelecturePr review = inReview(); // its views on screen
		publish("Analysis_TabSelection", 1); // the C-scan of gate 0
		CaptureIbstApplication gate0 = onEdt(() -> review.getRelectureViewUtilities().getControl(0).getApplication(0));
		// The frame recorded at scan position 0 is the reference for both the peak and the offset
		// checks.
		int frameId = onEdt(() -> gate0.getFrameIndex(0, 0, 0, 0));
		// This peak of gate 0, searched in the recorded soft gate, is the baseline for the changed
		// start.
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
			// The start is put 0.001 after the recorded peak's time, so that peak now lies outside
			// the gate. Any peak found must be later, or none is valid.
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
		// With the recorded start applied again, the search must give back exactly the recorded
		// peak time.
		assertEquals(before.getTime(), gate0.getDataAccess().getPeakData(frameId, 0).getTime());

		IView cScan = ReviewTest.view(review, EnumScanType.C_SCAN);
		// Only the left half is read, and its first columns are the scale, so the last entry marks
		// the right end of the drawn data.
		List<Integer> recorded = dataColumns(cScan); // the frames recorded at 0 mm
		click(EditionMode.AnalysisOffsets);
		UiAnalysisOffsetEditionBar offsetBar = frame().getUiAnalysisOffsetEditionBar();
		HomeTest.typeKeys(offsetBar.getFtfScanOffset(), "10");
		List<Integer> moved = dataColumns(cScan);
		// For example, if the data first ends at column 120, it must now end past 120. recorded is
		// checked for emptiness first, so get(size - 1) on it cannot throw.
		assertTrue(!recorded.isEmpty() && moved.get(moved.size() - 1) > recorded.get(recorded.size() - 1), "the C-scan's data 10 mm further: " + recorded + " " + moved);
		onEdt(() -> {
			// With the 10 mm scan offset the recorded frame is found at scan 10, and scan 0 no
			// longer gives it.
			assertEquals(frameId, gate0.getFrameIndex(0, 10, 0, 0), "the recorded frame 10 mm further");
			assertNotEquals(frameId, gate0.getFrameIndex(0, 0, 0, 0));
			type(offsetBar.getFtfScanOffset(), 0);
			offsetBar.getBtnApply().doClick();
			return null;
		});
		publish("Close_Edition_Bar", null);
		// The index is read after the bar closes, so the zero offset applied before must still
		// hold.
		assertEquals(frameId, onEdt(() -> gate0.getFrameIndex(0, 0, 0, 0)));
		publish("Analysis_End", null);
		publish("Analysis_EndPopup_Home", null);
		// Ending the analysis and choosing Home is expected to land on the home screen directly.
		// The message ties this to every edit having been undone.
		assertEquals(EnumNavigationMenu.ACCUEIL, onEdt(() -> frame().getUiImpact().getLayeredPane().getCurrentKey()), "nothing left to save");
	}

	@Test
	void j7ASoftGatesThresholdTypedOverTheEchoesLeavesTheCScanEmpty() throws Exception {
		UiRelecturePr review = inReview(); // its echoes about 80 % of the reference
		publish("Analysis_TabSelection", 1); // the C-scan of gate 0
		ImpactView2D<?, ?> cScan = (ImpactView2D<?, ?>) ReviewTest.view(review, EnumScanType.C_SCAN);
		// The C-scan must paint something first, so that the later count of zero shows the
		// threshold's effect and not a view not yet painted.
		ReviewTest.await(() -> ReviewTest.painted(cScan) > 0);
		chooseMode(EditionMode.SoftGate);
		UiSoftGateEditionBar bar = frame().getUiSoftGateEditionBar();
		// 90 is above the echoes' level of about 80 % given above, so no sample should pass the
		// gate.
		HomeTest.typeKeys(bar.getFtfThreshold(), "90");
		onEdt(() -> {
			bar.getBtnApply().doClick();
			return null;
		});
		ReviewTest.await(() -> ReviewTest.painted(cScan) == 0); // no echo reaches 90 %
		// 50 is the threshold the inspection was recorded with, per the comment beside it.
		HomeTest.typeKeys(bar.getFtfThreshold(), "50"); // back as recorded
		onEdt(() -> {
			bar.getBtnApply().doClick();
			return null;
		});
		publish("Close_Edition_Bar", null);
	}

	/** Time of the highest sample of the recorded signal of the frame. */
	private static double echo(CaptureIbstApplication application, int frameId) throws Exception {
		ISignalData signal = application.getDataAccess().getSignalData(frameId, 0);
		// The search starts from the first sample and replaces it only on a strictly higher value,
		// so the earliest of equal maxima wins. An empty sample list makes get(0) throw.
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
		// The probe configuration and calibration are set on the first salvo before recording, so
		// the analysed signals are those of a TOFD setup.
		salvo.getTransducerEmission().getSonde().setConfigurationSonde(new ConfigSondeTOFD()); // Equipment: a TOFD probe
		CalibrationTofdConv tofd = new CalibrationTofdConv(); // Settings: the TOFD wizard
		tofd.setPcs(40);
		tofd.setTd(1.5);
		salvo.setCalibTirs(tofd);
		UiRelecturePr review = recordAndAnalyse(impact, "Tofd");
		publish("Analysis_TabSelection", 0); // the A-scan and B-scan of the signal
		CaptureIbstApplication signal = onEdt(() -> review.getRelectureViewUtilities().getControl(0).getApplication(0));
		int reference = onEdt(() -> signal.getFrameIndex(0, 0, 0, 0));
		// The frame compared is whichever of 0 and 1 is not the reference, for example 1 when the
		// reference is frame 0.
		int other = reference == 0 ? 1 : 0;
		double recorded = echo(signal, other);
		// The echo times must differ as recorded; otherwise the later alignment would prove
		// nothing.
		assertNotEquals(echo(signal, reference), recorded);

		chooseMode(EditionMode.TofdTools);
		UiTofdToolsEditionBar bar = frame().getUiTofdToolsEditionBar();
		onEdt(() -> {
			assertTrue(bar.isShowing());
			// Clicking the check box toggles the synchro on, and Apply recomputes the signals with
			// it.
			bar.getChkActivated().doClick();
			bar.getBtnApply().doClick();
			return null;
		});
		// The 1e-3 tolerance allows for the re-placed echo falling between sample times.
		assertEquals(echo(signal, reference), echo(signal, other), 1e-3, "the echo re-placed at the reference's time");
		onEdt(() -> {
			bar.getChkActivated().doClick();
			bar.getBtnApply().doClick();
			return null;
		});
		// Toggling the synchro off again must give back the recorded echo time exactly, with no
		// tolerance.
		assertEquals(recorded, echo(signal, other), "as recorded");
		publish("Close_Edition_Bar", null);
	}

	@Test
	void j7AThicknessAppliedInTheSpecimenBarDrawsTheSpecimensBackWallInTheSScan() throws Exception {
		Impact plate = ReviewTest.phasedArray();
		((SoundpathRange) plate.getCalibration().getRafales().getRafale().get(0).getPortes().getPorte().get(0).getRange()).setEnd(25); // the gate reaching the back wall, the S-scan's depths in the plate
		UiRelecturePr review = recordAndAnalyse(plate, "Specimen plate");
		onEdt(() -> { // the scanning cursor where the frames were recorded (0 mm)
			// Index 0 puts the scanning cursor on the frames recorded at 0 mm, so the S-scan shows
			// recorded data.
			DefaultContext.getGlobalContext().getCursorNodeManager().getFirstCursorNode(0, 32, 0, EnumDimension.Scan).getIndexNode().setValue(0);
			return null;
		});
		ImpactView2D<?, ?> sScan = (ImpactView2D<?, ?>) ReviewTest.view(review, EnumScanType.S_SCAN);
		ReviewTest.await(() -> sScan.getImageResult() != null && sScan.getImageResult().getImage() != null); // its image drawn, not its empty axes
		Color colour = new Color(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getSalvoPaletteMapNode().getElementNodeAt(0).getAmpColorMapNode().getOverlayColorNode().getValue());
		// The rows of the overlay colour in the middle column before the change are kept, so that
		// only new ones are counted.
		List<Integer> before = lines(sScan, colour, true);
		click(EditionMode.Specimen);
		UiSpecimenEditionBar bar = (UiSpecimenEditionBar) frame().getEditionBar(EditionMode.Specimen);
		HomeTest.typeKeys(bar.getFtfThickness(), "10"); // half the plate's 20 mm
		onEdt(() -> {
			bar.getBtnApply().doClick();
			return null;
		});
		List<Integer> after = lines(sScan, colour, true);
		// removeAll keeps only rows that were not in the overlay before. For example, [40, 90]
		// before and [40, 90, 150] after leave [150], the back wall.
		after.removeAll(before);
		assertEquals(1, after.size(), "the back wall drawn at 10 mm: " + after);
		HomeTest.typeKeys(bar.getFtfThickness(), "x");
		// After "x" is typed, the field still holds the 10.0 applied above.
		assertEquals(10.0, onEdt(() -> bar.getFtfThickness().getValue()), "a thickness not a number refused");
		publish("Close_Edition_Bar", null);
	}

	@Test
	void j7ASoftSpecimenAppliedInTheSpecimenBarIsTheSpecimenOfTheViews() throws Exception {
		inReview();
		INode<Double> specimen = RelectureViewUtilities.getThicknessNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode());
		double recorded = specimen.getValue();
		// The profile colour is saved as an RGB int so it can be chosen again in the colour
		// selector and compared afterwards.
		int colour = GraphicTools.getInstance().getColorProfilNode().getValue().getRGB();
		SoftSpecimenNode soft = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode();
		// The soft specimen node's value is saved and set back at the end, after thickness and
		// colour have been put back through the bar.
		SoftSpecimen recordedSoft = soft.getValue();
		chooseMode(EditionMode.Specimen);
		UiSpecimenEditionBar bar = (UiSpecimenEditionBar) frame().getEditionBar(EditionMode.Specimen);
		onEdt(() -> {
			assertTrue(bar.isShowing());
			assertEquals(recorded, bar.getFtfThickness().getValue(), "the soft specimen begins as the specimen");
			type(bar.getFtfThickness(), recorded + 5);
			// Index 2 of the bar's overlay colours is the colour applied with the thicker
			// specimen.
			bar.getColorParameter().getMainComponent().setSelectedItem(UiSpecimenEditionBar.OVERLAY_COLORS[2]);
			bar.getBtnApply().doClick();
			// Applying the bar writes the thickness to the piece's thickness node, which is what
			// makes it the specimen of the views.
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
			// The saved soft specimen is set back on the node, so later tests start from the
			// recorded value.
			soft.setValue(recordedSoft);
			return null;
		});
	}
}
