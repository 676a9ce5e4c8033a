package fr.pelnenia.impact.presenter.controle.relecture;

import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.await;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.frame;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.inReview;
import static fr.pelnenia.impact.presenter.accueil.HomeTest.onEdt;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.publish;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.view;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import fr.pelnenia.impact.app.viewEssentials.relecture.scan3d.RelectureView3DViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.TestApplication;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.Scan3DNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.gui.controle.relecture.UiNavigationRelectureParameters;
import fr.pelnenia.impact.gui.editionBars.UiCursorEditionBar;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.palette.UiPaletteSelectorAmp;
import fr.pelnenia.impact.gui.prepverif.sonde.UiSonde;
import fr.pelnenia.impact.gui.reglages.layouts.UiRelectureLayouts;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaFirstAxis;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.presenter.accueil.HomeTest;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.scanServices.ScanButtonService;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.*;
import fr.pelnenia.impact.v3d.statenodes.data.V3DVolumeDataStateNode;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.visudck.us.ibst.session.desc.IbstViewContextDescInstance;
import fr.pelnenia.visudck.us.ibst.session.desc.IbstViewUtilities;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

/** Review views of recorded inspections: text export of their values, navigation gains and zoom, 3D view. */
class ReviewViewsTest {

	@Test
	void j10EachViewIsExportedAsTextWithItsOwnValuesAlongItsAxesAllOrItsZoneAmplitudesOrTimes() throws Exception {
		UiRelecturePr review = inReview();
		publish("Analysis_TabSelection", 1);
		publish("FrontPanel_Mode", null); // the cursor bar: three cursors on the scan, the first where the frames were recorded (0 mm), the others at 2 and 1 mm
		for (int i = 0; i < 5; i++)
			publish("FrontPanel_Plus", null);
		publish("FrontPanel_Mode", null);
		onEdt(() -> {
			frame().getUiCursorEditionBar().getCursorCountSelector().setSelectedItem(3);
			for (int c = 0; c < 3; c++)
				(c == 0 ? cursors().getFirstCursorNode(0, 0, 0, EnumDimension.Scan) : c == 1 ? cursors().getSecondCursorNode(0, 0, 0, EnumDimension.Scan)
						: cursors().getThirdCursorNode(0, 0, 0, EnumDimension.Scan)).getIndexNode().setValue(new int[] { 0, 2, 1 }[c]);
			return null;
		});
		publish("Close_Edition_Bar", null);
		JLabel amplitude = review.getComponent().getUiNavigationAcquisition().getIndicatorDisplay(0).getLblValue();
		await(() -> amplitude.getText().matches("\\d+[.,]\\d\\d")); // the echo's amplitude at the cursors
		double shown = Double.parseDouble(onEdt(amplitude::getText).replace(',', '.'));

		List<String> cScan = export(view(review, EnumScanType.C_SCAN), "C-scan", SaveFileFolderPopup.EnumCsvSelectExport.AMPLITUDE, false);
		assertEquals(List.of("Cursors;0.0;0.0;2.0;0.0;1.0;0.0", "Scan/Shot;0.0"), cScan.subList(4, 6), "the cursors as shown; the one shot");
		assertEquals(shown, Double.parseDouble(cScan.get(6).split(";")[1]), 0.005, "at 0 mm its peak"); // a row a scan position: 0 to 100 mm
		List<String> zone = export(view(review, EnumScanType.C_SCAN), "C-scan zone", SaveFileFolderPopup.EnumCsvSelectExport.AMPLITUDE, true);
		assertEquals(List.of("Scan/Shot;0.0", "1.0;0.0", "2.0;0.0"), zone.subList(5, zone.size()), "between the second and third cursors");
		List<String> dScan = export(view(review, EnumScanType.D_SCAN), "D-scan", SaveFileFolderPopup.EnumCsvSelectExport.AMPLITUDE, false);
		String[] times = dScan.get(5).split(";");
		double[] signal = Stream.of(dScan.get(6).split(";")).skip(1).mapToDouble(v -> Math.abs(Double.parseDouble(v))).toArray(); // at 0 mm the signal at the cursors
		int top = IntStream.range(0, signal.length).reduce((i, j) -> signal[i] >= signal[j] ? i : j).getAsInt();
		assertTrue(times[0].equals("Scan/Soundpath") && times.length == signal.length + 1 && signal.length > 100, dScan.get(5));
		assertEquals(shown, signal[top], 0.005, "peaking at the amplitude shown");
		assertEquals(dScan.get(6), export(view(review, EnumScanType.B_SCAN), "B-scan", SaveFileFolderPopup.EnumCsvSelectExport.AMPLITUDE, false).get(6), "the B-scan's shot at 0 mm");
		String time = export(view(review, EnumScanType.C_SCAN), "C-scan depth", SaveFileFolderPopup.EnumCsvSelectExport.DEPTH, false).get(6).split(";")[1];
		assertEquals(Double.parseDouble(times[top + 1]), Double.parseDouble(time), 0.05, "the time of the peak at 0 mm");
	}

	@Test
	void j1TheCAndDScansLayTheScanPositionsAlongXAndTheShotOrItsSamplesAlongY() throws Exception {
		UiRelecturePr review = inReview();
		publish("Analysis_TabSelection", 1);
		for (EnumScanType type : List.of(EnumScanType.C_SCAN, EnumScanType.D_SCAN)) {
			ImpactView2D<?, ?> view = (ImpactView2D<?, ?>) view(review, type);
			await(() -> view.getImageResult() != null && view.getImageResult().getImage() != null);
			BufferedImage image = view.getImageResult().getImage();
			Set<Integer> xs = new HashSet<>(), ys = new HashSet<>();
			for (int x = 0; x < image.getWidth(); x++)
				for (int y = 0; y < image.getHeight(); y++)
					if ((image.getRGB(x, y) >>> 24) != 0) {
						xs.add(x);
						ys.add(y);
					}
			assertTrue(xs.equals(Set.of(0)) && image.getWidth() > 1, type + ": the scan positions across, painted where the frames were recorded (0 mm): " + xs);
			assertTrue(type == EnumScanType.C_SCAN ? image.getHeight() == 1 : ys.size() > 100, type + ": the one shot, or its samples, down: " + ys.size());
		}
	}

	/**
	 * The phased array's laws switched to a linear scan, gate A's end typed 25 µs in Settings (its depth runs from
	 * the wedge into the part), recorded: in its review's D-scan in depth, the first cursor dragged onto each label of the
	 * depth axis (a tick, then its text, as the view draws them) reads the label's value.
	 */
	@Test
	void j6EachLabelOfTheDScansDepthAxisStandsWhereTheCursorReadsItsValue() throws Exception {
		TestApplication.startWithWindow();
		InspectionApplications.launch(ReviewTest.phasedArray(), "Deep linear");
		InspectionApplications.computeLaws(EnumTypeBalayage.ELECTRONIQUE);
		var gates = onEdt(() -> {
			EventBus.publish("Settings_GatesEdit", null);
			return InspectionApplications.shownGates(frame());
		});
		HomeTest.typeKeys(gates.getFtfEnd(), "25");
		cursorReadsEachDepthLabel(ReviewTest.recordAndAnalyse(onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getValue()), "Deep linear"));
	}

	/**
	 * The single element on the factory probe's flat wedge (20 mm at 2337 m/s, on 20 mm of steel), gate A's end
	 * typed 28 µs in Settings, recorded; once a 3D view has been shown in its review (Layout 3 made a 3D view in the layouts
	 * editor, the view built behind the licence check), the D-scan's depth reads the wedge up to its exit (-17.7 mm at 2 µs,
	 * 0 at 17.1 µs) and the steel beyond it at half its speed (32 mm at 28 µs), a cursor on each label reading its value.
	 */
	@Test
	void j6ASingleElementsDScanDepthReadsItsWedgeThenTheSteelOnceA3DViewWasShown() throws Exception {
		UiRelecturePr review = singleElementRecordedWithA3DView("Mono deep");
		try {
			List<Double> labels = cursorReadsEachDepthLabel(review);
			assertTrue(labels.contains(0.0) && labels.get(labels.size() - 1) >= 20, "the wedge exit at 0 mm, the steel below it: " + labels);
		} finally {
			set(review, "view3D", null); // the next reviews as in a session that showed no 3D view
		}
	}

	/**
	 * The single element on the factory probe's flat wedge (20 mm at 2337 m/s), gate A's end typed 28 µs,
	 * recorded and a 3D view shown in its review (its ray traced through that wedge); back to Settings from the review's
	 * end, the 3D view gone (as in a later session), the wedge's height typed 5 mm on the probe's wedge tab, then recorded
	 * in Inspection: reopened from Home, the recording's D-scan depth reads the new wedge (the steel from 4.3 µs on, 70 mm at
	 * 28 µs), not the previous one's (32 mm).
	 */
	@Test
	void j6BASingleElementRecordedAfterItsWedgeChangedReadsTheNewWedgeOnceA3DViewWasShown() throws Exception {
		UiRelecturePr review = singleElementRecordedWithA3DView("Mono wedge");
		try {
			publish("Analysis_End", null);
			publish("Analysis_EndPopup_Configuration", null);
			if (onEdt(review.getComponent().getUiRelectureSaveOptionPopup()::isShowing))
				publish("Analysis_EndPopup_SaveOption_No", null);
			await(() -> frame().getUiImpact().getLayeredPane().getCurrentKey() == EnumNavigationMenu.REGLAGES);
			set(review, "view3D", null); // as in a later session, the 3D view gone: the application brings the ray it had
			publish("Equipement", null);
			UiSonde probe = frame().getUiPrepVerif().getUiSonde();
			onEdt(() -> {
				frame().getUiPrepVerif().getUiResumePrepVerif().getBtnModifierSonde().doClick();
				probe.getTabs().setSelectedComponent(probe.getUiSabotGeometrie()); // the wedge tab
				return null;
			});
			HomeTest.typeKeys(probe.getUiSabotGeometrie().getUiSabotPlat().getFtfHeight(), "5");
			onEdt(() -> {
				probe.getBtnValider().doClick();
				return null;
			});
			publish("Inspection", null);
			UiAcquisitionDepartPr screen = APresenter.getUiPresenter(frame().getUiAcquisition().getUiAcquisitionDepart(), UiAcquisitionDepartPr.class);
			await(screen::isActive);
			InspectionApplications.closeStartPopups();
			ReviewTest.recordAndAnalyse(screen, "Mono wedge 5");
			List<Double> labels = cursorReadsEachDepthLabel(ReviewTest.openAtHome(new File(ReviewTest.library(), "Mono wedge 5.capture_acq")));
			assertTrue(labels.get(labels.size() - 1) >= 50, "the steel below the new wedge down to 70 mm: " + labels);
		} finally {
			set(review, "view3D", null); // the next reviews as in a session that showed no 3D view
		}
	}

	/** The single element made on the screens, gate A's end typed 28 µs, recorded under the name; in its review Layout 3 made a 3D view in the layouts editor, the view built behind the licence check. */
	private static UiRelecturePr singleElementRecordedWithA3DView(String name) throws Exception {
		TestApplication.startWithWindow();
		InspectionApplications.launch(InspectionApplications.singleElement(), name);
		var gates = onEdt(() -> {
			EventBus.publish("Settings", null);
			EventBus.publish("Settings_GatesEdit", null);
			return InspectionApplications.shownGates(frame());
		});
		HomeTest.typeKeys(gates.getFtfEnd(), "28");
		UiRelecturePr review = ReviewTest.recordAndAnalyse(onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getValue()), name);
		UiRelectureLayouts editor = frame().getUiAcquisition().getUiRelectureLayouts();
		publish("Analysis_Layouts", null);
		onEdt(() -> {
			editor.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(2).doClick();
			editor.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboViewType().setSelectedItem(EnumScanType.VIEW_3_D);
			editor.getBtnValider().doClick();
			LayoutNode<?> layoutNode = (LayoutNode<?>) DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
					.getLayoutAcquisitionNode().getLayoutsNode().getNodeAt(Layout.class, 2);
			ScanNode scanNode = (ScanNode) layoutNode.getScanListNode().getNodeAt(Scan.class, 0);
			return view3D(review, layoutNode, scanNode, scanNode.getNumPorteNode().getValue());
		});
		return review;
	}

	/**
	 * In the review's D-scan in depth (second tab), the first cursor's depth line dragged onto each label of the depth axis
	 * (a tick, then its text, as the view draws them) reads the label's value; the labels' values, top to bottom.
	 */
	private static List<Double> cursorReadsEachDepthLabel(UiRelecturePr review) throws Exception {
		publish("Analysis_TabSelection", 1);
		ImpactView2D<?, ?> dScan = (ImpactView2D<?, ?>) view(review, EnumScanType.D_SCAN);
		await(() -> ReviewTest.painted(dScan) > 0 && dScan.getPanelContainer().isShowing());
		SoftGateAndOffsetTest.click(EditionMode.Cursor);
		UiCursorEditionBar bar = frame().getUiCursorEditionBar();
		onEdt(() -> {
			bar.getCursorTypeSelector().setSelectedItem(EnumDimension.Soundpath);
			bar.getCursorCountSelector().setSelectedItem(1);
			return null;
		});
		int count = onEdt(() -> depthLabels(dScan)).size();
		assertTrue(count >= 2, "the depth axis' labels: " + onEdt(() -> depthLabels(dScan)));
		for (int i = 0; i < count; i++) {
			int n = i;
			String[] labelAndCursor = onEdt(() -> { // the first cursor's depth line dragged onto the label's tick
				Map.Entry<Integer, String> label = new ArrayList<>(depthLabels(dScan).entrySet()).get(n);
				Point2D line = dScan.getCoordContextNode().getValue().getUser2DrawTransform(null)
						.transform(new Point2D.Double(0, cursors().getFirstRawCursorNode(0, 0, 0, EnumDimension.Soundpath).getValue()), null);
				JPanel panel = dScan.getPanelContainer();
				panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 100, (int) Math.round(line.getY()), 1, false, MouseEvent.BUTTON1));
				panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, 100, label.getKey(), 1, false, MouseEvent.BUTTON1));
				return new String[] { label.getValue(), bar.getLblFirst().getText() };
			});
			assertEquals(Double.parseDouble(labelAndCursor[0]), Double.parseDouble(labelAndCursor[1].replaceAll("1: | mm", "").replace(',', '.')), 0.5, String.join(", cursor ", labelAndCursor));
		}
		publish("Close_Edition_Bar", null);
		return onEdt(() -> new TreeMap<>(depthLabels(dScan)).values().stream().map(Double::parseDouble).toList());
	}

	/** The review's A-scan draws its amplitude axis' labels from -100 at the bottom to 100 at the top. */
	@Test
	void j1TheAScansAmplitudeAxisReadsMinus100AtTheBottomAnd100AtTheTop() throws Exception {
		UiRelecturePr review = inReview();
		publish("Analysis_TabSelection", 0);
		onEdt(() -> { // the scanning cursor where the frames were recorded (0 mm)
			cursors().getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode().setValue(0);
			return null;
		});
		ImpactView2D<?, ?> aScan = (ImpactView2D<?, ?>) view(review, EnumScanType.A_SCAN);
		await(() -> ReviewTest.painted(aScan) > 2 && aScan.getPanelContainer().isShowing()); // its echo
		List<String> labels = new ArrayList<>(onEdt(() -> new TreeMap<>(depthLabels(aScan))).values()); // top to bottom
		assertTrue(labels.get(0).equals("100") && labels.get(labels.size() - 1).equals("-100"), "top to bottom: " + labels);
	}

	/** The labels of the D-scan's depth axis as the view draws them: the row of each 5-pixel tick left of the data, the text drawn next. */
	private static Map<Integer, String> depthLabels(ImpactView2D<?, ?> dScan) {
		SVGGraphics2D drawn = new SVGGraphics2D(GenericDOMImplementation.getDOMImplementation().createDocument(null, "svg", null));
		dScan.getPanelContainer().paint(drawn);
		Map<Integer, String> labels = new LinkedHashMap<>();
		NodeList drawing = drawn.getRoot().getElementsByTagName("*");
		for (int i = 0; i + 1 < drawing.getLength(); i++) {
			Element e = (Element) drawing.item(i);
			if (e.getTagName().equals("line") && e.getAttribute("y1").equals(e.getAttribute("y2"))
					&& Double.parseDouble(e.getAttribute("x2")) - Double.parseDouble(e.getAttribute("x1")) == 5)
				labels.put(Integer.parseInt(e.getAttribute("y1")), drawing.item(i + 1).getTextContent());
		}
		return labels;
	}

	/**
	 * An FFT view made in the review's layouts editor draws the spectrum of the signal at the cursors: none where no frame
	 * was recorded (50 mm), a curve where the frames were (0 mm), from its first frequency step on, peaking at 100 %.
	 */
	@Test
	void j1AnFftViewMadeInTheLayoutsEditorDrawsTheSpectrumOfTheSignalAtTheCursors() throws Exception {
		UiRelecturePr review = inReview();
		UiRelectureLayouts editor = frame().getUiAcquisition().getUiRelectureLayouts();
		publish("Analysis_Layouts", null); // the review's layouts button, behind its licence check
		onEdt(() -> {
			editor.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(2).doClick();
			editor.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboViewType().setSelectedItem(EnumScanType.FFT_SCAN);
			editor.getBtnValider().doClick();
			return null;
		});
		publish("Analysis_TabSelection", 2);
		ImpactView2D<?, ?> fft = (ImpactView2D<?, ?>) view(review, EnumScanType.FFT_SCAN);
		for (int position : new int[] { 50, 0 }) {
			onEdt(() -> {
				cursors().getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode().setValue(position);
				return null;
			});
			await(() -> (ReviewTest.painted(fft) > 0) == (position == 0));
		}
		Rectangle2D axes = onEdt(fft::getShownUserBounds);
		assertTrue(axes.getMinX() > 0 && axes.getMaxX() > 1 && axes.getMinY() == 0 && axes.getMaxY() == 100, "MHz from the first step, % of the peak: " + axes);
		BufferedImage curve = fft.getImageResult().getImage();
		assertTrue(IntStream.range(0, curve.getWidth()).anyMatch(x -> (curve.getRGB(x, 0) >>> 24) != 0), "the peak at the top");
	}

	/**
	 * The phased array switched to a linear scan on the focal-laws screen (16 elements over 1-64 by 1: 49 positions of one
	 * shot), laws computed: live, its C-scan and B-scan show the 49 positions and its D-scan fills; in review its C-scan has
	 * data for all 49, its text export 49 shot columns, the amplitude shown at the cursors its cell there.
	 */
	@Test
	void j1J10ALinearScanShowsAndExportsItsFortyNinePositionsLiveAndInReview() throws Exception {
		TestApplication.startWithWindow();
		InspectionApplications.launch(ReviewTest.phasedArray(), "Linear");
		publish("Settings", null);
		publish("Settings_SweepCalibrationEdit", null);
		onEdt(() -> {
			frame().getUiCalibration().getUiCalibrationBalayage().getUiScanConfiguration().getCbxScanType().setSelectedItem(EnumTypeBalayage.ELECTRONIQUE);
			return null;
		});
		publish("Settings_FocalLaws_ComputeLaws", null);
		UiAcquisitionDepartPr live = InspectionApplications.launchAndInspect(onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getValue()), "Linear");
		publish("Inspection_TabSelection", 1); // the C- and D-scan's layout, after the B-scan's
		Map<EnumScanType, ImpactView2D<?, ?>> views = new HashMap<>();
		await(() -> { // a C-scan row and a B-scan (its shots across) column a position, the D-scan filling
			for (IView view : live.getViewScanProvider().getLiveViews())
				if (view instanceof ImpactView2D)
					views.put(view.getViewEssentials().getViewType().getScanType(), (ImpactView2D<?, ?>) view);
			return views.size() == 4 && ReviewTest.painted(views.get(EnumScanType.C_SCAN)) == 49 && ReviewTest.painted(views.get(EnumScanType.D_SCAN)) > 0
					&& ReviewTest.painted(views.get(EnumScanType.B_SCAN)) > 0 && views.get(EnumScanType.B_SCAN).getImageResult().getImage().getWidth() == 49;
		});

		UiRelecturePr review = ReviewTest.recordAndAnalyse(live, "Linear");
		onEdt(() -> { // the scanning cursor where the frames were recorded
			cursors().getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode().setValue(0);
			return null;
		});
		ImpactView2D<?, ?> cScan = (ImpactView2D<?, ?>) view(review, EnumScanType.C_SCAN);
		await(() -> ReviewTest.painted(cScan) == 49);
		JLabel amplitude = review.getComponent().getUiNavigationAcquisition().getIndicatorDisplay(0).getLblValue();
		await(() -> amplitude.getText().matches("\\d+[.,]\\d\\d"));
		List<String> rows = export(cScan, "Linear C-scan", SaveFileFolderPopup.EnumCsvSelectExport.AMPLITUDE, false);
		int shot = onEdt(() -> cursors().getFirstCursorNode(0, 0, 0, EnumDimension.Shot).getIndexNode().getValue());
		assertEquals(50, rows.get(5).split(";").length, "a column a position: " + rows.get(5));
		assertEquals(Double.parseDouble(onEdt(amplitude::getText).replace(',', '.')), Double.parseDouble(rows.get(6).split(";")[shot + 1]), 0.005, "at 0 s, position " + shot);
	}

	/**
	 * The phased array (sector, 61 shots) given a one-axis wheel on the scanner screen (10 steps a mm) and a scan from 0 to
	 * 80 mm by 1 mm on the motion screen: recorded, its review C-scan, as the live one, has a row a shot (81 x 61).
	 */
	@Test
	void j1AnEncodedSectorScanOnAOneAxisScannerShowsAllItsShotsInTheReviewCScan() throws Exception {
		TestApplication.startWithWindow();
		InspectionApplications.launch(ReviewTest.phasedArray(), "Wheel");
		UiAreaFirstAxis scan = frame().getUiReglage().getUiDistance().getUiReferences().getFirstAxisPanel();
		InspectionApplications.wheel();
		onEdt(() -> {
			EventBus.publish("Configuration", null);
			frame().getUiReglage().getUiResumeReglage().getBtnModifierDistance().doClick();
			return null;
		});
		HomeTest.typeKeys(scan.getEncodedEndField(), "80");
		HomeTest.typeKeys(scan.getEncodedStepField(), "1");
		HomeTest.typeKeys(frame().getUiReglage().getUiDistance().getUiReferences().getSecondAxisPanel().getIncrementStepField(), "1");
		onEdt(() -> {
			frame().getUiReglage().getUiDistance().getBtnValider().doClick();
			return null;
		});
		UiRelecturePr review = ReviewTest.recordAndAnalyse(onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getValue()), "Wheel");
		ImpactView2D<?, ?> cScan = (ImpactView2D<?, ?>) view(review, EnumScanType.C_SCAN);
		await(() -> cScan.getImageResult() != null && cScan.getImageResult().getImage().getWidth() == 81);
		assertEquals(61, cScan.getImageResult().getImage().getHeight(), "a row a shot");
	}

	private static CursorGrObjNodeManager cursors() {
		return DefaultContext.getGlobalContext().getCursorNodeManager();
	}

	/** The rows of the text export of the view under the name typed, its data chosen as given (zone or all). */
	private static List<String> export(IView view, String name, SaveFileFolderPopup.EnumCsvSelectExport data, boolean zone) throws Exception {
		publish("ScanService_ExportTxt", view); // what the view's export button publishes once its licence check passed
		SaveFileFolderPopup popup = frame().getUiImpact().getSaveFileFolderPopup();
		onEdt(() -> {
			popup.getBtnCsvExportSelector().setSelectedItem(data);
			(zone ? popup.getRdbtnZone() : popup.getRdbtnAllData()).doClick();
			return null;
		});
		File txt = new File(ReviewTest.saveInNewFolder(SaveFileFolderPopup.EnumSaveFileMode.CSV, name), name + ".txt");
		await(txt::isFile);
		return Files.readAllLines(txt.toPath());
	}

	@Test
	void j9EachPaneShowsAButtonForItsPaletteAndExportServicesDisabledUnlicensed() throws Exception {
		UiRelecturePr review = inReview();
		publish("Analysis_TabSelection", 1);
		List<String> shown = new ArrayList<>();
		for (Map.Entry<IView, ScanEssentials> pane : onEdt(() -> new ArrayList<>(review.getPaneViewsMap().entrySet())))
			if (onEdt(() -> ((Component) pane.getValue().scanPane).isShowing()))
				shown.add(onEdt(() -> {
					List<String> services = new ArrayList<>();
					for (Object s : pane.getValue().scanPane.getScanServices())
						if (s instanceof ScanButtonService)
							services.add(((ScanButtonService) s).getType().name());
					List<JShapedButton> buttons = buttons((Component) pane.getValue().scanPane, pane.getKey().getPanelContainer());
					assertEquals(services.size(), buttons.size(), "a button a button service");
					for (JShapedButton button : buttons) {
						assertTrue(button.isShowing() && !button.isEnabled(), "shown, disabled unlicensed");
						button.doClick();
					}
					return pane.getKey().getViewEssentials().getViewType().getScanType() + " " + services;
				}));
		assertTrue(shown.contains("C_SCAN [ExportTxt, PaletteAmplitude]"), shown.toString());
		assertTrue(!onEdt(frame().getUiImpact().getPaletteSelectorAmp()::isShowing), "the licence check in force");
	}

	/** The buttons of the pane outside its view. */
	private static List<JShapedButton> buttons(Component c, Component view) {
		List<JShapedButton> found = new ArrayList<>();
		if (c instanceof JShapedButton)
			found.add((JShapedButton) c);
		else if (c != view && c instanceof java.awt.Container)
			for (Component k : ((java.awt.Container) c).getComponents())
				found.addAll(buttons(k, view));
		return found;
	}

	@Test
	void j9AClickOnAPaneMakesItsViewTheSelectedOne() throws Exception {
		UiRelecturePr review = inReview();
		publish("Analysis_TabSelection", 1);
		IView dScan = view(review, EnumScanType.D_SCAN);
		assertEquals(EnumScanType.C_SCAN, onEdt(() -> DefaultContext.getGlobalContext().getSelectedViewNode().getValue().getViewEssentials().getViewType().getScanType()));
		await(() -> dScan.getPanelContainer().isShowing() && dScan.getPanelContainer().getWidth() > 200);
		onEdt(() -> { // a click in the middle of the view, as the window dispatches it
			Component panel = dScan.getPanelContainer();
			Point p = SwingUtilities.convertPoint(panel, panel.getWidth() / 2, panel.getHeight() / 2, frame());
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
				frame().dispatchEvent(new MouseEvent(frame(), id, System.currentTimeMillis(), id == MouseEvent.MOUSE_CLICKED ? 0 : InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
			return null;
		});
		assertEquals(dScan, onEdt(DefaultContext.getGlobalContext().getSelectedViewNode()::getValue));
	}

	@Test
	void j9ThePaletteThresholdsRefuseAMinimumAboveTheMaximumAndValuesPastTheScale() throws Exception {
		UiRelecturePr review = inReview();
		publish("Analysis_TabSelection", 1);
		publish("ScanService_PaletteAmplitude", view(review, EnumScanType.C_SCAN)); // what its palette button publishes once its licence check passed
		UiPaletteSelectorAmp popup = frame().getUiImpact().getPaletteSelectorAmp();
		HomeTest.typeKeys(popup.getFtfMin(), "60");
		double max = onEdt(() -> ((Number) popup.getFtfMax().getValue()).doubleValue());
		HomeTest.typeKeys(popup.getFtfMax(), "50");
		assertEquals(max, onEdt(() -> ((Number) popup.getFtfMax().getValue()).doubleValue()), "below the minimum: refused");
		HomeTest.typeKeys(popup.getFtfMax(), "150");
		assertEquals(max, onEdt(() -> ((Number) popup.getFtfMax().getValue()).doubleValue()), "past the full scale (100 %): refused");
		onEdt(() -> {
			assertEquals(60.0, ((Number) popup.getFtfMin().getValue()).doubleValue());
			popup.getBtnAnnuler().doClick();
			return null;
		});
	}

	@Test
	void j8TheNavigationGainsShowTheValuesTheReviewStartsWith() throws Exception {
		inReview();
		UiRelecturePr review = ReviewTest.openAtHome(new File(ReviewTest.library(), "Reviewed.capture_acq"));
		UiNavigationRelectureParameters navigation = onEdt(
				() -> (UiNavigationRelectureParameters) review.getComponent().getUiNavigationAcquisition().getAcq1().getUiNavigation());
		onEdt(() -> {
			assertEquals("0.0 dB", navigation.getLblGainNumSomme().getText(), "the recorded summation gain");
			assertEquals("0.0 dB", navigation.getLblGainAjustement().getText(), "the recorded adjustment gain");
			assertTrue(navigation.getLblGainAna().getText().matches("\\d+\\.\\d dB"), navigation.getLblGainAna().getText());
			return null;
		});
	}

	@Test
	void j8TheNavigationShowsTheRecordedGainsAtTheCursorAndARightDragZoomsAView() throws Exception {
		Impact impact = InspectionApplications.singleElement();
		Gain gain = new Gain();
		gain.setGainAnaElementaire(10);
		gain.setGainNumSomme(4);
		gain.setGainNumAjustement(2);
		impact.getCalibration().getRafales().getRafale().get(0).getRafaleParamAcq().setGain(gain);
		UiRelecturePr review = ReviewTest.recordAndAnalyse(impact, "Review gains");
		UiNavigationRelectureParameters navigation = onEdt(
				() -> (UiNavigationRelectureParameters) review.getComponent().getUiNavigationAcquisition().getAcq1().getUiNavigation());
		assertEquals("0.0 dB", onEdt(navigation.getLblGainAna()::getText), "none recorded at the scanning cursor the review opens at (50 mm)");
		onEdt(() -> { // the scanning cursor where the frames were recorded (0 mm)
			DefaultContext.getGlobalContext().getCursorNodeManager().getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode().setValue(0);
			return null;
		});
		await(() -> "10.0 dB".equals(navigation.getLblGainAna().getText()));
		assertEquals("4.0 dB", onEdt(navigation.getLblGainNumSomme()::getText));
		assertEquals("2.0 dB", onEdt(navigation.getLblGainAjustement()::getText));

		publish("Analysis_TabSelection", 1);
		ImpactView2D<?, ?> cscan = (ImpactView2D<?, ?>) view(review, EnumScanType.C_SCAN);
		await(() -> cscan.getPanelContainer().isShowing() && cscan.getPanelContainer().getWidth() > 200);
		Rectangle2D whole = onEdt(cscan::getShownUserBounds);
		onEdt(() -> { // right drag over the middle of the view
			JPanel panel = cscan.getPanelContainer();
			int x = panel.getWidth() / 2, y = panel.getHeight() / 2;
			for (int[] e : new int[][] { { MouseEvent.MOUSE_PRESSED, x - 40, y - 20 }, { MouseEvent.MOUSE_RELEASED, x + 40, y + 20 } })
				panel.dispatchEvent(new MouseEvent(panel, e[0], System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, e[1], e[2], 1, false, MouseEvent.BUTTON3));
			return null;
		});
		Rectangle2D zoomed = onEdt(cscan::getShownUserBounds);
		assertTrue(whole.contains(zoomed) && zoomed.getWidth() < whole.getWidth(), whole + " zoomed on " + zoomed);
	}

	/**
	 * J19: Layout 3 of the review's layouts editor given a 3D view, saved, then reopened: unlicensed its pane keeps the
	 * placeholder; behind the licence check the recording's context lets the view be made (it has the signals), and the
	 * view's tool bar drives its display and shows the reference label; the review ended, another application records and
	 * is reviewed.
	 */
	@Test
	void j19A3DViewShowsItsPlaceholderUnlicensedAndBehindTheCheckItsToolbarDrivesItsDisplayAndTheReferenceLabel() throws Exception {
		List<Throwable> errors = new ArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		File saved = null;
		try {
			UiRelecturePr review = ReviewTest.recordAndAnalyse(InspectionApplications.singleElement(), "Review 3D");
			UiRelectureLayouts editor = frame().getUiAcquisition().getUiRelectureLayouts();
			publish("Analysis_Layouts", null); // the review's layouts button, behind its licence check
			onEdt(() -> {
				editor.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(2).doClick();
				editor.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboViewType().setSelectedItem(EnumScanType.VIEW_3_D);
				editor.getBtnSaveLayout().doClick();
				return null;
			});
			HomeTest.type(frame().getUiImpact().getSaveFileFolderPopup().getFtfName(), "Review 3D");
			saved = new File(GekkoUtil.getApplication().getAppProperties().getLayoutLibraryPath(), "Review 3D.xml");
			onEdt(() -> {
				frame().getUiImpact().getSaveFileFolderPopup().getBtnValider().doClick();
				editor.getBtnValider().doClick();
				return null;
			});
			assertTrue(saved.isFile(), "the layouts saved under the name typed");
			publish("Analysis_Layouts", null); // reopened: Layout 3 keeps its 3D view
			onEdt(() -> {
				editor.getALayoutsFrameLeft().getALayoutsFrameLeftDefaultCard().getLayoutGroup().getButtonForKey(2).doClick();
				assertEquals(EnumScanType.VIEW_3_D, editor.getALayoutsFrameRight().getALayoutsFrameRightLayoutCard().getScan1CboViewType().getSelectedItem());
				editor.getBtnValider().doClick();
				return null;
			});
			publish("Analysis_TabSelection", 2);
			onEdt(() -> {
				assertEquals(3, review.getComponent().getTabbedCardPanelScans().getTabCount());
				assertTrue(review.getPaneViewsMap().keySet().stream().noneMatch(v -> v.getViewEssentials().getViewType().getScanType() == EnumScanType.VIEW_3_D),
						"unlicensed, Layout 3 keeps the placeholder");
				return null;
			});

			LayoutNode<?> layoutNode = onEdt(() -> (LayoutNode<?>) DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
					.getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode().getNodeAt(Layout.class, 2));
			ScanNode scanNode = onEdt(() -> (ScanNode) layoutNode.getScanListNode().getNodeAt(Scan.class, 0));
			RelectureViewUtilities u = review.getRelectureViewUtilities();
			int gate = onEdt(scanNode.getNumPorteNode()::getValue);
			// createRelectureView keeps the 3D view type, before the licence check, only for a context with signals
			assertTrue(onEdt(() -> IbstViewUtilities.getAllScansList(IbstViewContextDescInstance.build(u.getViewContext(0, gate))).contains(EIbstTypeView.View3D)),
					"the recording's context has the signals the 3D view shows");
			// behind the licence check: the 3D view its granted branch builds for the layout's scan, taken in as buildLayoutScans takes a view
			IImpactViewVTK3D view3D = onEdt(() -> view3D(review, layoutNode, scanNode, gate));
			await(() -> view3D.getPanelContainer().getParent() instanceof ScanLayeredPane3D && view3D.getPanelContainer().isShowing() && view3D.getPanelContainer().getHeight() > 0);
			ScanLayeredPane3D pane = (ScanLayeredPane3D) view3D.getPanelContainer().getParent();
			assertTrue(onEdt(() -> pane.getToolBar().isShowing() && pane.getToolBar().getWidth() > 0 && pane.getRightButtonPainter().isShowing()), "the pane, its tool bar and label on screen");
			Scan3DNode scan3D = scanNode.getScan3DNode();
			List<String> states = new ArrayList<>();
			for (int i = 0; i < 3; i++) { // nothing -> signals -> beams -> nothing
				click(pane.getToolBar().getBtnSignal());
				states.add(onEdt(() -> scan3D.getDisplaySignalsNode().getValue() + "/" + scan3D.getDisplayBeamsNode().getValue()));
			}
			assertEquals(List.of("true/false", "false/true", "false/false"), states);
			boolean data = onEdt(scan3D.getDisplayDataProjectionNode()::getValue);
			click(pane.getToolBar().getBtnData()); // the data volume as the renderer is given it
			assertEquals(!data, onEdt(() -> visible(view3D, V3DVolumeDataStateNode.class)));
			assertEquals(!data, onEdt(pane.getToolBar().getBtnData()::isSelected));

			// a total focusing salvo with its sensitivity map computed: the label gives its reference while the signals are hidden
			Rafale salvo = onEdt(() -> DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()
					.getNodeAt(Rafale.class, 0).getValue());
			CalibrationTirs shots = salvo.getCalibTirs();
			FTP ftp = new FTP();
			ftp.setSensitivityMap(new SensitivityMap());
			ftp.getSensitivityMap().setSeeData(new SEEData(new float[] { 8, 800 }, 80));
			CalibrationBalayage tfm = new CalibrationBalayage();
			tfm.setBalayage(ftp);
			onEdt(() -> {
				salvo.setCalibTirs(tfm);
				return null;
			});
			try {
				click(pane.getToolBar().getBtnSignal()); // signals
				assertEquals("", onEdt(pane.getRightButtonPainter()::getText));
				click(pane.getToolBar().getBtnSignal()); // beams
				assertTrue(onEdt(pane.getRightButtonPainter()::getText).matches("Ref: -?[0-9.]+"), onEdt(pane.getRightButtonPainter()::getText));
			} finally {
				onEdt(() -> {
					salvo.setCalibTirs(shots);
					return null;
				});
			}
			// the review with its 3D view ended at Home, another application started there, recorded and reviewed
			assertEquals(4, ReviewTest.recordAndAnalyse(InspectionApplications.singleElement(), "Review after 3D").getPaneViewsMap().size());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
			if (saved != null)
				Files.deleteIfExists(saved.toPath());
		}
		assertEquals(List.of(), errors);
	}

	/**
	 * Behind the licence check: the 3D view the granted branch of the review's createView builds for Layout 3's first scan,
	 * taken in as buildLayoutScans takes a view.
	 */
	private static IImpactViewVTK3D view3D(UiRelecturePr review, LayoutNode<?> layoutNode, ScanNode scanNode, int gate) throws Exception {
		RelectureViewUtilities u = review.getRelectureViewUtilities();
		IImpactViewVTK3D view = new RelectureView3DViewEssentials(u.getViewContext(0, gate), u.getCursorNodeManager(),
				NodeFactory.getInstance().createExternalNode(0), NodeFactory.getInstance().createExternalNode(1),
				u.getCursorNodeManager().getFirstCursorNode(0, gate, 0, EnumDimension.Shot).getIndexNode(), Set.of(0), Map.of(0, gate),
				Map.of(0, u.getFrameIdNode(0, gate)), Map.of(0, u.getControl(0).getApplication(gate)), Map.of(0, u.getControl(0).getResetDataNode(gate)),
				scanNode.getScan3DNode(), (Camera3D) call(u, "createCamera3D", u.getRafaleNode(0)), u.getAcquisitionInfoProperties().isSnapshot(),
				review, u.getAcquisitionInfoProperties().getHardwareAxisInversion()).createView();
		set(review, "view3D", view);
		((AMultiInvalidationTrigger) call(review, "getCameraTrigger")).invalidate();
		((AMultiInvalidationTrigger) call(review, "getTrajet3DTrigger")).invalidate();
		JComponent placeholder = (JComponent) ((Map<Scan, ?>) call(review, "getScanLayerMap")).get(scanNode.getValue());
		placeholder.getParent().remove(placeholder); // buildLayoutScans makes no placeholder for a view it has
		call(review, "addScanToLayout", layoutNode, scanNode, EnumScanType.VIEW_3_D, view, 0, gate);
		((Map<String, IView>) get(review, "idIViewMap")).put("Layout2_Scan0", view);
		((Map<IView, ScanNode>) get(review, "scanNodeMap")).put(view, scanNode);
		((Map<Integer, List<IView>>) get(review, "vuesScan")).get(2).add(view);
		call(review, "refreshScanBound"); // as entryRoutine sizes the panes it built
		call(review, "placeViewsInPanes");
		return view;
	}

	private static void click(AbstractButton button) throws Exception {
		onEdt(() -> {
			button.doClick();
			return null;
		});
	}

	/** The visible flag of the state the 3D view gives its renderer for its object of the type. */
	private static Object visible(IImpactViewVTK3D view, Class<?> type) throws Exception {
		for (Object node : (Set<?>) get(view, "stateNodes"))
			if (type.isInstance(node))
				return get(((IV3DStateNode<?>) node).getState(), "visible");
		throw new NoSuchFieldException(type.getName());
	}

	private static Object call(Object o, String name, Object... args) throws Exception {
		for (Method m : o.getClass().getDeclaredMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		throw new NoSuchMethodException(name);
	}

	private static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}
}
