package fr.pelnenia.impact.presenter.calibration;

import fr.pelnenia.impact.access.dataAccess.FtpDataAccess;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.app.viewEssentials.common.ascan.AScanViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.bscan.BScanViewEssentials;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode.TrajectoryAxisType;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.base.IEchoAccessor;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.NotTruePatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteFactory;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDepthViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.FFTViewEssential;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.moteur.vue.AcquisitionViewManager;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.acquisition.CursorGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.acquisition.ViewScanProvider;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.presenter.tools.AScanPresenterEx;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.util.palette.PaletteManager;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.hal.EAcquisitionMode;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import javafx.beans.value.ChangeListener;

import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

/**
 * The device as the calibration screens use it: play sends the device the settings of the salvo
 * shown, in the mode of the screen, and starts the acquisition (the salvo is the first of the
 * frames); stop ends it. The A-scan of a screen shows the last frame read, and detection finds the
 * highest sample of a shot of the last frame in a time range.
 */
public final class CalibrationDeviceSupport {

	/** Data of the whole digitized signal in a frame. */
	public static final int DIGIT_DATA_ID = 32;
	/** Data of the image of a TFM salvo's zone in a frame (its pixels). */
	public static final int TFM_DATA_ID = 0;

	private CalibrationDeviceSupport() {
	}

	/** Sends the settings of the model (new immutable model) and starts the acquisition, live (not recorded) as Inspection's live views. */
	public static void play(IModelImpact model) {
		stop();
		IImmutableModelImpact immutable = model.createImmutableModelImpact();
		model.updateImmutableModelImpact(immutable);
		IApplication application = APresenter.getApplication();
		application.getHAL().configure(new SettingsGeneratorDataProducerGeneric().create(new IImmutableModelImpact[] { immutable }));
		application.getControleAcquisition().start(EAcquisitionMode.RECORDING_PAUSED);
	}

	/**
	 * A node of the screen's model typed in its side panel (start, depth, gain) while the device runs for it (playing) reaches the device
	 * at once, as Inspection's settings trigger sends them: play sends the screen's model again. A screen stopped stays stopped.
	 */
	public static void playOnChange(BooleanSupplier playing, Runnable play, IRONode<?>... nodes) {
		// several of them changed at once (another salvo, probe or application) send once
		boolean[] sending = { false };
		ChangeListener<Object> send = (observable, before, now) -> {
			if (sending[0]) return;
			sending[0] = true;
			SwingUtilities.invokeLater(() -> {
				sending[0] = false;
				if (playing.getAsBoolean()) play.run();
			});
		};
		for (IRONode<?> node : nodes) node.addListener(send);
	}

	/** Ends the acquisition of the screen (its file is not kept). */
	public static void stop() {
		IAcquisitionController controller = APresenter.getControleAcquisition();
		if (!controller.isStarted()) return;
		controller.stop();
		controller.deleteAcquisitionFile();
	}

	/** The data of a shot that these screens read: a TFM or ATFM salvo's zone's image (gate 0), the whole signal otherwise. */
	public static int signalDataId(IImmutableModelImpact model) {
		return model.isFTP() || model.isATFM() ? 0 : DIGIT_DATA_ID;
	}

	/**
	 * @return {time of flight (µs), amplitude (%)} of the highest sample of the shot of the last
	 *         frame between start and end (µs), a TFM or ATFM salvo's of its zone's image (its frame's one shot, whatever the shot); null without a frame or sample there
	 */
	public static double[] detectPeak(FrameReaderManager frames, IImmutableModelImpact model, int shot, double start, double end) {
		if (signalDataId(model) != DIGIT_DATA_ID) { // over the zone's times, as its live A-scan (gate 0) lays it
			ISignalData image = AScanAccessorFactory.createLiveSignal(model, frames, 0, signalDataId(model), 0);
			ISampleData peak = image == null ? null : image.limit((float) start, (float) end).getSamples().stream().max(Comparator.comparingDouble(ISampleData::getValue)).orElse(null);
			return peak == null ? null : new double[] { peak.getTime(), peak.getValue() };
		}
		float[] samples = frames.getLastFrameSignal(0, DIGIT_DATA_ID, shot);
		if (samples == null) return null;
		double[] peak = null;
		for (int i = 0; i < samples.length; i++) {
			double tof = model.getDigitDelay() + i * model.getSamplingPeriod();
			if (tof >= start && tof <= end && (peak == null || samples[i] > peak[1])) peak = new double[] { tof, samples[i] };
		}
		return peak;
	}

	/** The view context of the scans of a screen: the frames read by the presenter, whole signal of the salvo. */
	public static IIbstViewContextImpact createViewContext(AScanPresenterEx<?> presenter, IModelImpact model) {
		IbstViewContextImpact context = new IbstViewContextImpact(new SrcNodePorteFactory(model, presenter.getResetScansNode(), presenter.getFrameReaderManager(), 0, 0, DIGIT_DATA_ID));
		return new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(context), NodeFactory.getInstance().getZeroConstNode());
	}

	/** The A-scan of the shot of the view context's time-slot cursor in the last frame read (a TFM or ATFM salvo's, its zone's image: gate 0), repainted at each period of the acquisition. */
	public static IView createAScan(AScanPresenterEx<?> presenter, IModelImpact model, IIbstViewContextImpact viewContext, ScanLayeredPane pane, EnumSignalFormNode signalFormNode, String id) {
		AScanAccessorFactory accessors = createAScanAccessors(presenter, model, viewContext, signalFormNode);
		IView view = new AScanViewEssentials(model, accessors, viewContext, false).createView();
		pane.setScanView(view, id, null);
		pane.setServices(ScanServicesFactory.createServices(pane, EnumScanType.A_SCAN, signalFormNode));
		repaintWithAcquisition(view);
		return view;
	}

	/** The signal of the shot of the view context's time-slot cursor in the last frame read (a TFM or ATFM salvo's, its zone's image: gate 0), that the A-scan shows and the FFT reads. */
	private static AScanAccessorFactory createAScanAccessors(AScanPresenterEx<?> presenter, IModelImpact model, IIbstViewContextImpact viewContext, EnumSignalFormNode signalFormNode) {
		return new AScanAccessorFactory(model, viewContext, APresenter.getApplication().getHAL().getPlatformTools(), presenter.getFrameReaderManager(),
				new XToolsValueNode<Integer>(new CurseurTimeSlotNode(viewContext), Integer.class), signalFormNode, 0, signalDataId(model));
	}

	/** The spectrum (as Inspection's FFT: ViewScanProvider.createFFTAccessorFactory) of the signal that createAScan's A-scan shows, repainted at each period of the acquisition. */
	public static IView createFFT(AScanPresenterEx<?> presenter, IModelImpact model, IIbstViewContextImpact viewContext, ScanLayeredPane pane, EnumSignalFormNode signalFormNode, String id) {
		AScanAccessorFactory accessors = createAScanAccessors(presenter, model, viewContext, signalFormNode);
		CursorGrObjNodeManager cursors = DefaultContext.getGlobalContext().getCursorNodeManager();
		IView view = new FFTViewEssential(viewContext, ViewScanProvider.createFFTAccessorFactory(accessors, NodeFactory.getInstance().createExternalNode(Object.class)), cursors,
				new ZoomNodeManager(cursors), NodeFactory.getInstance().createExternalNode(Boolean.FALSE), 0, signalDataId(model), ViewType.FFTScan, false, signalFormNode).createView();
		pane.setScanView(view, id, null);
		pane.setServices(ScanServicesFactory.createServices(pane, EnumScanType.FFT_SCAN, signalFormNode));
		repaintWithAcquisition(view);
		return view;
	}

	/** The B-scan of the shots of the last frame read (default amplitude palette). */
	public static IView createBScan(AScanPresenterEx<?> presenter, IModelImpact model, IIbstViewContextImpact viewContext, ScanLayeredPane pane, EnumSignalFormNode signalFormNode, String id) {
		return createBScan(presenter, model, viewContext, pane, signalFormNode, id, DIGIT_DATA_ID, ViewType.BScan_BalElec_Temps);
	}

	/** The view (of its type) of a data of the last frame read, side by side: the shots of a signal, the columns of a TFM salvo's image (TFM_DATA_ID, ViewType.FTPScan2D). */
	public static IView createBScan(AScanPresenterEx<?> presenter, IModelImpact model, IIbstViewContextImpact viewContext, ScanLayeredPane pane, EnumSignalFormNode signalFormNode, String id,
			int dataId, ViewType viewType) {
		PaletteManager palettes = APresenter.getFacade().getPaletteManager();
		ColorMapNode colorMapNode = (ColorMapNode) NodeFactory.getInstance().createPropertyNode(null, null, ColorMap.class);
		colorMapNode.setValue(palettes.getPaletteMap().get(palettes.getDefaultAmpPaletteKey()));
		IView view = new BScanViewEssentials(new NotTruePatchWorkAccessorFactory(model, viewContext, presenter.getFrameReaderManager(), 0, dataId, colorMapNode),
				viewContext, viewType, false).createView();
		pane.setScanView(view, id, null);
		pane.setServices(ScanServicesFactory.createServices(pane, viewType.getScanType(), signalFormNode));
		repaintWithAcquisition(view);
		return view;
	}

	/**
	 * The echodynamic curve along the depth of a TFM salvo's image in the last frame read (TFM_DATA_ID, pixels row by row): the
	 * brightest pixel of each row, by the review's rule (FtpDataAccess.depthEcho).
	 */
	public static IView createTfmEcho(AScanPresenterEx<?> presenter, IModelImpact model, IIbstViewContextImpact viewContext, ScanLayeredPane pane, EnumSignalFormNode signalFormNode, String id) {
		IEchoDepthAccessorFactory echo = new IEchoDepthAccessorFactory() {
			@Override
			public IEchoAccessor create() {
				float[] image = presenter.getFrameReaderManager().getLastFrameSignal(0, TFM_DATA_ID, 0);
				FTP ftp = model.getImmutableModelImpactNode().getValue().getFTP();
				int columns = ftp.getFtpInfo().getCountOfPixelX();
				int rows = image == null ? 0 : image.length / columns;
				IEchoData echo = rows == 0 ? null
						: FtpDataAccess.depthEcho(image, columns, rows, (float) ftp.getLargeur() / columns, (float) ftp.getProfondeur(), (float) ftp.getHauteur() / rows);
				return () -> echo;
			}

			@Override
			public List<INodeBinding<?>> getPreBuildDependencies() {
				return Collections.emptyList();
			}

			@Override
			public List<INodeBinding<?>> getBuildDependencies() {
				return Collections.emptyList();
			}
		};
		CursorGrObjNodeManager cursors = DefaultContext.getGlobalContext().getCursorNodeManager();
		IView view = new EchoDepthViewEssential(viewContext, echo, cursors, new ZoomNodeManager(cursors), NodeFactory.getInstance().createExternalNode(Boolean.FALSE), 0, TFM_DATA_ID,
				ViewType.EchoVTirs, false).createView();
		pane.setScanView(view, id, null);
		pane.setServices(ScanServicesFactory.createServices(pane, EnumScanType.ECHO_V, signalFormNode));
		repaintWithAcquisition(view);
		return view;
	}

	/** The cursor bar's (front panel Mode) cursors of the salvo's whole signal, installed anew and drawn on the A-scan and B-scan (null: none) of its shots. */
	public static void installCursors(IIbstViewContextImpact viewContext, int salvo, IView aScan, IView bScan) {
		CursorGrObjNodeManager cursors = DefaultContext.getGlobalContext().getCursorNodeManager();
		cursors.uninstall();
		cursors.setDisableNode(NodeFactory.getInstance().getFalseConstNode());
		// they read the salvo's model in their mode (a check's, else the inspection's), taken anew: its shots and elements may have changed since it was last taken
		ModelMode mode = cursors.getContext().getModelModeNode().getValue();
		IModelImpact model = APresenter.getApplication().getModelImpact(mode.isPrepVerif() ? mode : ModelMode.Acquisition_Enregistrement, salvo);
		model.updateImmutableModelImpact(model.createImmutableModelImpact());
		// and its scanning positions, which only a first axis in time or encoded gives
		TrajectoryAxisType axis = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTypeNode().getValue();
		if (axis != TrajectoryAxisType.Time && axis != TrajectoryAxisType.Encoded) return;
		cursors.install(viewContext, salvo, CursorGrObjNodeContext.FULL_SIGNAL_GATE_ID);
		cursors.setCursorGrObj(aScan, ViewType.AScan, salvo, CursorGrObjNodeContext.FULL_SIGNAL_GATE_ID, 0, 1, null);
		// a check's (the cursors' equipment mode) B-scan, whose rows are the probe's elements, takes the equipment kinds: sound path and channel
		ViewType bScanType = mode.isPrepVerif() ? ViewType.BScanVrai_BalElec_Temps : ViewType.BScan_BalElec_Temps;
		if (bScan != null) cursors.setCursorGrObj(bScan, bScanType, salvo, CursorGrObjNodeContext.FULL_SIGNAL_GATE_ID, 0, 1, null);
		// the cursor bar offers the kinds drawn
		cursors.getContext().getSelectedSalvoCursorTypeAvailableSetNode().invalidate();
	}

	private static void repaintWithAcquisition(final IView view) {
		if (view instanceof AView) {
			final AcquisitionViewManager manager = APresenter.getControleAcquisition().getViewManager();
			manager.addView(new AcquisitionViewManager.IAcquisitionView() {
				@Override
				public void rebuild() {
					update();
				}

				@Override
				public void update() {
					if (((AView) view).isReleased()) manager.removeView(this);
					else ((AView) view).requestRepaint();
				}
			});
		}
	}
}
