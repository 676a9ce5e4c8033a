package fr.pelnenia.impact.presenter.controle.relecture;

import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.await;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.frame;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.inReview;
import static fr.pelnenia.impact.presenter.accueil.HomeTest.onEdt;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.publish;
import static fr.pelnenia.impact.presenter.controle.relecture.ReviewTest.view;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.app.viewEssentials.relecture.scan3d.RelectureView3DViewEssentials;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.Scan3DNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.gui.controle.relecture.UiNavigationRelectureParameters;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.presenter.controle.acquisition.InspectionApplications;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.uimodel.*;

/** Review views of recorded inspections: text export of their values, navigation gains and zoom, 3D view. */
class ReviewViewsTest {

	@Test
	void j10AViewIsExportedAsTextWithItsValuesUnderTheTypedName() throws Exception {
		UiRelecturePr review = inReview();
		publish("Analysis_TabSelection", 1);
		// what the view's export button publishes once its licence check passed
		publish("ScanService_ExportTxt", view(review, EnumScanType.C_SCAN));
		File txt = new File(ReviewTest.saveInNewFolder(SaveFileFolderPopup.EnumSaveFileMode.CSV, "Weld C-scan"), "Weld C-scan.txt");
		await(txt::isFile);
		List<String> rows = Files.readAllLines(txt.toPath());
		assertTrue(rows.get(0).contains("Reviewed") && rows.get(2).contains("C_SCAN"), rows.toString());
		String values = rows.get(rows.indexOf("Cursors;0;0;0;0;0;0") + 1); // the scan position of the frames (0 mm), then the peak of its shot
		assertTrue(values.startsWith("0.0;") && Double.parseDouble(values.split(";")[1]) > 0, rows.toString());
	}

	/**
	 * Review of the single element recorded once for the class, its salvo's gains set (10 dB analog, 4 dB summed, 2 dB
	 * adjusted) and a layout of a 3D view first; opened again from Home when recorded already.
	 */
	private static UiRelecturePr gainsAnd3D() throws Exception {
		File recorded = new File(ReviewTest.library(), "Review gains 3D.capture_acq");
		if (recorded.exists())
			return ReviewTest.openAtHome(recorded);
		Impact impact = InspectionApplications.singleElement();
		Gain gain = new Gain();
		gain.setGainAnaElementaire(10);
		gain.setGainNumSomme(4);
		gain.setGainNumAjustement(2);
		impact.getCalibration().getRafales().getRafale().get(0).getRafaleParamAcq().setGain(gain);
		LayoutConfigurable layout = new LayoutConfigurable();
		layout.setNom("3D");
		layout.setType(EnumLayoutConfigurableType.VIEW_1);
		layout.getScans().add(ImpactTools.createScanFromType(EnumScanType.VIEW_3_D, null, null, false));
		impact.getApplication().getFamilleApp().getLayoutAcquisition().getLayouts().add(0, layout);
		return ReviewTest.recordAndAnalyse(impact, "Review gains 3D");
	}

	@Test
	void j8TheNavigationShowsTheRecordedGainsAtTheCursorAndARightDragZoomsAView() throws Exception {
		UiRelecturePr review = gainsAnd3D();
		UiNavigationRelectureParameters navigation = onEdt(
				() -> (UiNavigationRelectureParameters) review.getComponent().getUiNavigationAcquisition().getAcq1().getUiNavigation());
		onEdt(() -> {
			DefaultContext.getGlobalContext().getCursorNodeManager().getFirstCursorNode(0, 0, 0, EnumDimension.Scan).getIndexNode().setValue(1);
			return null;
		});
		await(() -> "10.0 dB".equals(navigation.getLblGainAna().getText()));
		assertEquals("4.0 dB", onEdt(navigation.getLblGainNumSomme()::getText));
		assertEquals("2.0 dB", onEdt(navigation.getLblGainAjustement()::getText));

		publish("Analysis_TabSelection", 2); // after the 3D view's layout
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

	@Test
	void j19A3DViewShowsItsPlaceholderUnlicensedAndBehindTheCheckItsToolbarDrivesItsDisplayAndTheReferenceLabel() throws Exception {
		List<Throwable> errors = new ArrayList<>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		try {
			UiRelecturePr review = gainsAnd3D();
			onEdt(() -> {
				assertEquals(3, review.getComponent().getTabbedCardPanelScans().getTabCount());
				assertEquals(4, review.getPaneViewsMap().size(), "the 2D views; the 3D one is licensed");
				return null;
			});

			// behind the licence check: the 3D view its granted branch builds for the layout's scan, taken in as buildLayoutScans takes a view
			LayoutNode<?> layoutNode = onEdt(() -> (LayoutNode<?>) DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
					.getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode().getNodeAt(Layout.class, 0));
			ScanNode scanNode = onEdt(() -> (ScanNode) layoutNode.getScanListNode().getNodeAt(Scan.class, 0));
			IImpactViewVTK3D view3D = onEdt(() -> {
				RelectureViewUtilities u = review.getRelectureViewUtilities();
				int gate = scanNode.getNumPorteNode().getValue();
				IImpactViewVTK3D view = new RelectureView3DViewEssentials(u.getViewContext(0, gate), u.getCursorNodeManager(),
						NodeFactory.getInstance().createExternalNode(0), NodeFactory.getInstance().createExternalNode(1),
						u.getCursorNodeManager().getFirstCursorNode(0, gate, 0, EnumDimension.Shot).getIndexNode(), Set.of(0), Map.of(0, gate),
						Map.of(0, u.getFrameIdNode(0, gate)), Map.of(0, u.getControl(0).getApplication(gate)), Map.of(0, u.getControl(0).getResetDataNode(gate)),
						scanNode.getScan3DNode(), (Camera3D) call(u, "createCamera3D", u.getRafaleNode(0)), u.getAcquisitionInfoProperties().isSnapshot(),
						review, u.getAcquisitionInfoProperties().getHardwareAxisInversion()).createView();
				set(review, "view3D", view);
				call(review, "addScanToLayout", layoutNode, scanNode, EnumScanType.VIEW_3_D, view, 0, gate);
				((Map<String, IView>) get(review, "idIViewMap")).put("Layout0_Scan0", view);
				((Map<IView, ScanNode>) get(review, "scanNodeMap")).put(view, scanNode);
				call(review, "placeViewsInPanes");
				return view;
			});
			await(() -> view3D.getPanelContainer().getParent() instanceof ScanLayeredPane3D);
			ScanLayeredPane3D pane = (ScanLayeredPane3D) view3D.getPanelContainer().getParent();
			Scan3DNode scan3D = scanNode.getScan3DNode();
			List<String> states = new ArrayList<>();
			for (int i = 0; i < 3; i++) { // nothing -> signals -> beams -> nothing
				publish("_Display_Signals", "Layout0_Scan0$");
				states.add(onEdt(() -> scan3D.getDisplaySignalsNode().getValue() + "/" + scan3D.getDisplayBeamsNode().getValue()));
			}
			assertEquals(List.of("true/false", "false/true", "false/false"), states);
			boolean data = onEdt(scan3D.getDisplayDataProjectionNode()::getValue);
			publish("_Display_Data_Projection", "Layout0_Scan0$");
			assertEquals(!data, onEdt(scan3D.getDisplayDataProjectionNode()::getValue));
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
				publish("_Display_Signals", "Layout0_Scan0$"); // signals
				assertEquals("", onEdt(pane.getRightButtonPainter()::getText));
				publish("_Display_Signals", "Layout0_Scan0$"); // beams
				assertTrue(onEdt(pane.getRightButtonPainter()::getText).matches("Ref: -?[0-9.]+"), onEdt(pane.getRightButtonPainter()::getText));
			} finally {
				onEdt(() -> {
					salvo.setCalibTirs(shots);
					return null;
				});
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertEquals(List.of(), errors);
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
