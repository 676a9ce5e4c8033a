package fr.pelnenia.impact.presenter.controle.acquisition;

import java.awt.BorderLayout;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.app.IFrameReaderManager;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.BooleanOrNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.Scan3DNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.base.IEchoAccessor;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.depth.base.IEchoDepthAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.distance.base.IEchoDistanceAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessor;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.relecture.FFTAccessorRelectureFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.NotTruePatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.acq.CScanAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteFactory;
import fr.pelnenia.impact.imagerie.vue.common.AView;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.AViewAlgo0D;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDepthViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoDistanceViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.FFTViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ProgressiveScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view3d.AView3D;
import fr.pelnenia.impact.imagerie.vue.view3d.View3DProvider;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.moteur.vue.AcquisitionViewManager;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.impact.utils.CurseurTimeSlotNode;
import fr.pelnenia.impact.v3d.cameranodes.V3DCameraNode;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;
import fr.pelnenia.impact.presenter.calibration.portes.GateGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.IViewContextManager;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;

/**
 * Views of the acquisition screen: the frames they read (frame reader manager), their view contexts by salvo and
 * gate, and the graphics managers shared by the views (cursors, gates, zoom).
 */
public class ViewScanProvider {

	private final IFrameReaderManager frameReaderManager;
	private final IViewContextManager viewContextManager;
	private GateGrObjNodeManager<Porte> gateNodeManager;
	private ZoomNodeManager zoomNodeManager;

	public ViewScanProvider(IFrameReaderManager frameReaderManager, IViewContextManager viewContextManager) {
		this.frameReaderManager = frameReaderManager;
		this.viewContextManager = viewContextManager;
	}

	public IFrameReaderManager getFrameReaderManager() {
		return frameReaderManager;
	}

	public IViewContextManager getViewContextManager() {
		return viewContextManager;
	}

	/** The cursors of the views, shared by the screens (those the acquisition screen installs). */
	public CursorGrObjNodeManager getCursorNodeManager() {
		return DefaultContext.getGlobalContext().getCursorNodeManager();
	}

	/** The hardware gates of the salvoes (edited from the gate edition bar, not from the views). */
	public synchronized GateGrObjNodeManager<Porte> getGateNodeManager() {
		if (gateNodeManager == null) gateNodeManager = new GateGrObjNodeManager<>(key -> {
		});
		return gateNodeManager;
	}

	public synchronized ZoomNodeManager getZoomNodeManager() {
		if (zoomNodeManager == null) zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
		return zoomNodeManager;
	}

	/** Uninstalls the managers and forgets the view contexts. */
	public synchronized void releaseResources() {
		if (zoomNodeManager != null) zoomNodeManager.uninstall();
		getCursorNodeManager().uninstall();
		if (gateNodeManager != null) gateNodeManager.releaseResources();
		viewContextManager.clear();
		liveViews.clear();
		if (acquisitionView != null) {
			APresenter.getControleAcquisition().getViewManager().removeView(acquisitionView);
			acquisitionView = null;
		}
	}

	// --- views of the acquisition screen ---

	/** Gate of the whole digitized signal (the A-scan). */
	private static final int FULL_SIGNAL_GATE_ID = 32;

	private final Map<MapKey2<Integer, Integer>, GatePeakResult> echoPeakResults = new HashMap<>();
	private final List<AView> liveViews = new java.util.concurrent.CopyOnWriteArrayList<>();
	private AcquisitionViewManager.IAcquisitionView acquisitionView;

	/**
	 * Follows the view during the acquisition: at each period of the acquisition sequence that read frames the view is
	 * repainted (its algorithm runs again over the frames), and built again when the sequence asks the views to be rebuilt.
	 */
	<V extends IView> V live(V view) {
		if (view instanceof AView) {
			liveViews.add((AView) view);
			synchronized (this) {
				if (acquisitionView == null && APresenter.getControleAcquisition() != null) {
					acquisitionView = new AcquisitionViewManager.IAcquisitionView() {
						@Override
						public void rebuild() {
							for (AView v : liveViews) {
								if (v.isReleased()) liveViews.remove(v); else v.build();
							}
						}

						@Override
						public void update() {
							for (AView v : liveViews) {
								if (v.isReleased()) liveViews.remove(v); else v.requestRepaint();
							}
						}
					};
					APresenter.getControleAcquisition().getViewManager().addView(acquisitionView);
				}
			}
		}
		return view;
	}

	/** The views followed by the acquisition (those built and not released). */
	public List<IView> getLiveViews() {
		List<IView> views = new ArrayList<>();
		for (AView v : liveViews) {
			if (!v.isReleased()) views.add(v);
		}
		return views;
	}

	/**
	 * The view of a scan of the layout over the live frames of the salvo and gate: an A-scan curve for the A-scan
	 * types, the spectrum of that signal for the FFT, no echo profile for the echo views, the 3D view for the 3D types, the
	 * grid filled by the frames for the scans that have one (C-scans, D-scans: frames placed by coder position), none for a
	 * D-scan or mechanical B-scan without its grid (its gate gives no signal: an empty pane, as the review leaves it),
	 * otherwise the shots of the last frame side by side (patchwork image).
	 * numPlan is the skew shown (multi-plan display).
	 */
	public IView build(ViewType typeView, IModelImpact model, int numRaf, int numPlan, int numPorte, RafaleNode rafaleNode, ScanNode<?> scanNode,
			IRONode<Boolean> recordStartedNode, IRONode<Boolean> mecaViewCursorVisibleNode, UiAcquisitionDepartPr presenter,
			BooleanPropertyNode linearizeNode, IRONode<Double> digitDelayNode) {
		if (!getCursorNodeManager().getContext().getGateIdSet(numRaf).contains(numPorte)) {
			return null; // a gate the salvo does not have: no view, an empty pane (as the review leaves it)
		}
		if (typeView.getScanType() == EnumScanType.VIEW_3_D) {
			return buildView3D(typeView, model, numRaf, numPorte, rafaleNode, scanNode.getScan3DNode(), presenter)[0];
		}
		IIbstViewContextImpact viewContext = getViewContext(model, numPlan, numRaf, numPorte, presenter);
		if (model.isATFM() && numPorte == 29) {
			getViewContext(model, numPlan, numRaf, 30, presenter); // its profile zone's too: the profile point of an ATFM image reads its column cursor (UiAcquisitionDepartPr)
		}
		INode<Boolean> zoomLinkedNode = scanNode.getZoomLinkedNode();
		if (typeView.getScanType() == EnumScanType.A_SCAN) {
			return live(cursors(new AScanViewEssential(viewContext, createAScanAccessorFactory(model, viewContext, numRaf, numPorte), getCursorNodeManager(),
					getZoomNodeManager(), zoomLinkedNode, numRaf, numPorte, typeView, false).createView(), typeView, numRaf, numPorte, numPlan, rafaleNode, scanNode,
					recordStartedNode, mecaViewCursorVisibleNode));
		}
		if (typeView.getScanType() == EnumScanType.FFT_SCAN) {
			return live(new FFTViewEssential(viewContext, createFFTAccessorFactory(createAScanAccessorFactory(model, viewContext, numRaf, numPorte),
					scanNode.getFFtAccessorNode()), getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, numRaf, numPorte, typeView, false,
					getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, numRaf)).createView());
		}
		if (typeView.getScanType() == EnumScanType.ECHO_V || typeView.getScanType() == EnumScanType.ECHO_H) {
			return live((typeView.getScanType() == EnumScanType.ECHO_V ? new EchoDepthViewEssential(viewContext, NO_ECHO, getCursorNodeManager(), getZoomNodeManager(),
					zoomLinkedNode, numRaf, numPorte, typeView, false) : new EchoDistanceViewEssential(viewContext, NO_ECHO, getCursorNodeManager(), getZoomNodeManager(),
					zoomLinkedNode, numRaf, numPorte, typeView, false)).createView());
		}
		ColorMapNode colorMapNode = getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(numRaf).getAmpColorMapNode();
		IRONode<Boolean> isometryNode = typeView.getScanType() == EnumScanType.S_SCAN ? scanNode.getIsometryNode() : NodeFactory.getInstance().getFalseConstNode();
		if (frameReaderManager.getDataAccessorProvider().getGrid(numRaf, numPorte, typeView.getScanType()) instanceof IProgressiveGrid) {
			return live(cursors(new ProgressiveScanViewEssential(viewContext, createGridAccessorFactory(model, numRaf, numPorte, typeView.getScanType(), colorMapNode), null,
					getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRaf, numPorte, typeView, false).createView(), typeView, numRaf, numPorte,
					numPlan, rafaleNode, scanNode, recordStartedNode, mecaViewCursorVisibleNode));
		}
		if (typeView.getScanType() == EnumScanType.D_SCAN || typeView.getScanType() == EnumScanType.B_SCAN_MECA) {
			return null; // no signal of the gate: no D-scan nor mechanical B-scan, an empty pane (as the review leaves it)
		}
		// side by side: the S-scan has the axes and cursors of the shot / time image (not true B-scan)
		ViewType notTrueType = typeView.getScanType() == EnumScanType.S_SCAN ? ViewType.BScan_Tir_Temps : typeView;
		return live(cursors(new PatchWorkScanViewEssential(viewContext,
				new NotTruePatchWorkAccessorFactory(model, viewContext, (FrameReaderManager) frameReaderManager, numRaf, numPorte, colorMapNode, notTrueType == ViewType.BScan_Tir_Temps), null, null,
				getCursorNodeManager(), getZoomNodeManager(), zoomLinkedNode, isometryNode, numRaf, numPorte, notTrueType, false).createView(), notTrueType, numRaf,
				numPorte, numPlan, rafaleNode, scanNode, recordStartedNode, mecaViewCursorVisibleNode));
	}

	/**
	 * Adds the cursors of the view, as the review adds them: shown outside a recording, and while recording only when the
	 * mechanical cursor follows the scanner (mecaViewCursorVisibleNode).
	 */
	private IView cursors(IView view, ViewType typeView, int numRaf, int numPorte, int numPlan, RafaleNode rafaleNode, ScanNode<?> scanNode,
			IRONode<Boolean> recordStartedNode, IRONode<Boolean> mecaViewCursorVisibleNode) {
		ScanTransformNode scanTransformNode = scanNode.getScanCScanNode().getValue() != null ? scanNode.getScanCScanNode().getScanTransformNode()
				: scanNode.getScanTransformNode();
		getCursorNodeManager().setCursorGrObj(view, typeView, numRaf, numPorte, numPlan, ImpactTools.getSkewCount(rafaleNode.getValue()),
				new BooleanOrNode(new BooleanNotNode(recordStartedNode), mecaViewCursorVisibleNode),
				getLayoutAcquisitionNode().getCursorInfoDisplayNode().getNodeAt(Boolean.class, numRaf), scanTransformNode);
		return view;
	}

	/**
	 * Echo profiles of the live frames: none (the echo profiles are those of the TFM images of the recorded frames, see
	 * EchoDepthAccessorRelectureFactory).
	 */
	private static final class NoEchoAccessorFactory implements IEchoDepthAccessorFactory, IEchoDistanceAccessorFactory {
		@Override
		public IEchoAccessor create() {
			return () -> null;
		}

		@Override
		public List<INodeBinding<?>> getPreBuildDependencies() {
			return Collections.emptyList();
		}

		@Override
		public List<INodeBinding<?>> getBuildDependencies() {
			return Collections.emptyList();
		}
	}

	private static final NoEchoAccessorFactory NO_ECHO = new NoEchoAccessorFactory();

	/** Spectra of the signals of the A-scan accessors (see FFTAccessorRelectureFactory.spectrumOf), each also put in the scan's FFT accessor node. */
	public static IFFTAccessorFactory createFFTAccessorFactory(final IAScanAccessorFactory aScanFactory, final INode<Object> fftAccessorNode) {
		return new IFFTAccessorFactory() {
			@Override
			public IFFTAccessor create() {
				IAScanAccessor aScan = aScanFactory.create();
				IFFTAccessor fft = FFTAccessorRelectureFactory.spectrumOf(aScan.getSignal(), aScan.isRectified());
				SwingUtilities.invokeLater(() -> fftAccessorNode.setValue(fft));
				return fft;
			}

			@Override
			public List<INodeBinding<?>> getPreBuildDependencies() {
				return aScanFactory.getPreBuildDependencies();
			}

			@Override
			public List<INodeBinding<?>> getBuildDependencies() {
				return aScanFactory.getBuildDependencies();
			}
		};
	}

	/** Accessors over the grid the frames received fill (the grid of the settings last sent), coloured with the palette. */
	private IProgressiveScanAccessorFactory createGridAccessorFactory(final IModelImpact model, final int salvoId, final int gateId, final EnumScanType scanType,
			final ColorMapNode colorMapNode) {
		return new IProgressiveScanAccessorFactory() {
			@Override
			public IProgressiveScanAccessor create() {
				IProgressiveGrid grid = (IProgressiveGrid) frameReaderManager.getDataAccessorProvider().getGrid(salvoId, gateId, scanType);
				IndexColorModel colors = PaletteUtil.getIndexColorModelFromPalette(PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue()));
				return new CScanAccessor(model.getImmutableModelImpactNode().getValue(), grid, gateId, colors, colorMapNode.getMinNode().getValue().floatValue(),
						colorMapNode.getMaxNode().getValue().floatValue());
			}

			@Override
			public List<INodeBinding<?>> getPreBuildDependencies() {
				return Collections.singletonList(model.getImmutableModelImpactNode());
			}

			@Override
			public List<INodeBinding<?>> getBuildDependencies() {
				return Collections.singletonList(colorMapNode);
			}
		};
	}

	/**
	 * The 3D view of a salvo (FTP/ATFM/mono 3D scans), drawn in the shared VTK view; the first view of the array is
	 * the 3D view, the others (none here) are static views shown with it.
	 */
	public IView[] buildView3D(ViewType typeView, IModelImpact model, int numRaf, int numPorte, RafaleNode rafaleNode, Scan3DNode scan3DNode,
			UiAcquisitionDepartPr presenter) {
		IIbstViewContextImpact viewContext = getViewContext(model, 0, numRaf, numPorte, presenter);
		return new IView[] { live(new AcquisitionView3D(typeView.name() + "_" + numRaf + "_" + numPorte, essentials(typeView, viewContext))) };
	}

	/** Graphic views attached to an A-scan: the peaks of the gates of the salvo on the shot shown. */
	public List<IView> buildAdditionnalViewsForAScan(IView view, INode<Boolean> graphicVisibilityNode, IRONode<Boolean> recordStartedNode, int numRafale,
			int gateId, int skewId, IModelImpact model, PortesNode portesNode, UiAcquisitionDepartPr presenter) {
		return buildPeakViews(view, numRafale, skewId, model, portesNode, presenter);
	}

	/** Graphic views attached to an S-scan: the peaks of the gates of the salvo on the shot selected. */
	public List<IView> buildAdditionnalViewsForSScan(IView view, INode<Boolean> graphicVisibilityNode, IRONode<Boolean> recordStartedNode, int numRafale,
			int gateId, int skewId, IModelImpact model, BalayageNode<Balayage> balayageNode, PortesNode portesNode, UiAcquisitionDepartPr presenter) {
		return buildPeakViews(view, numRafale, skewId, model, portesNode, presenter);
	}

	/** The last peaks found in the gate by the peak views of the salvo (shown by the gate graphics). */
	public synchronized GatePeakResult getEchoPeakResult(int salvoId, int gateId) {
		return echoPeakResults.computeIfAbsent(new MapKey2<>(salvoId, gateId), k -> new GatePeakResult());
	}

	private List<IView> buildPeakViews(IView view, int salvoId, int skewId, IModelImpact model, PortesNode portesNode, UiAcquisitionDepartPr presenter) {
		IIbstViewContextImpact viewContext = view.getViewEssentials().getViewContext() instanceof IIbstViewContextImpact
				? (IIbstViewContextImpact) view.getViewEssentials().getViewContext()
				: getViewContext(model, skewId, salvoId, FULL_SIGNAL_GATE_ID, presenter);
		GatePeakAlgo algo = new GatePeakAlgo(createAScanAccessorFactory(model, viewContext, salvoId, FULL_SIGNAL_GATE_ID), portesNode);
		IView peakView = new AViewAlgo0D<List<IPeak>, GatePeakAlgo>("Peaks_" + salvoId + "_" + skewId, view.getViewEssentials(), algo) {
			@Override
			protected void requestRepaintAlgoResult(List<IPeak> peaks) {
				if (peaks != null) {
					List<Porte> gates = algo.getGates();
					for (int i = 0; i < peaks.size() && i < gates.size(); i++) {
						getEchoPeakResult(salvoId, gates.get(i).getId()).setPeak(peaks.get(i));
					}
				}
				repaintDone();
			}

			/** Runs the peak search again over the shot shown (its result is then shown). */
			@Override
			protected void requestRepaintIntern() {
				getAlgo().updateAlgo(null, null);
			}
		};
		return Collections.singletonList(live(peakView));
	}

	private IAScanAccessorFactory createAScanAccessorFactory(IModelImpact model, IIbstViewContextImpact viewContext, int salvoId, int gateId) {
		IRONode<Integer> shotIndexNode = new XToolsValueNode<Integer>(new CurseurTimeSlotNode(viewContext), Integer.class);
		IRONode<EnumSignalForm> signalFormNode = getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, salvoId);
		return new AScanAccessorFactory(model, viewContext, APresenter.getApplication().getHAL().getPlatformTools(), (FrameReaderManager) frameReaderManager,
				shotIndexNode, signalFormNode, salvoId, gateId);
	}

	/** The view context of the salvo and gate (of the skew for a multi-plan display), built on first use over the live frames. */
	private synchronized IIbstViewContextImpact getViewContext(IModelImpact model, int skewId, int salvoId, int gateId, UiAcquisitionDepartPr presenter) {
		IViewContextManager manager = skewId == 0 ? viewContextManager : viewContextManager.getMultiPlanFixedViewContextManager(skewId);
		Object context = manager.getViewContext(salvoId, gateId);
		if (!(context instanceof IIbstViewContextImpact)) {
			IbstViewContextImpact impactContext = new IbstViewContextImpact(new SrcNodePorteFactory(model, presenter.getResetScansNode(),
					(FrameReaderManager) frameReaderManager, skewId, salvoId, gateId));
			context = new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(impactContext),
					getLayoutAcquisitionNode().getGainSoftListNode().getNodeAt(Double.class, salvoId));
			manager.putViewContext(salvoId, gateId, (IIbstViewContextImpact) context);
		}
		return (IIbstViewContextImpact) context;
	}

	private static LayoutAcquisitionNode getLayoutAcquisitionNode() {
		return APresenter.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
	}

	private static IViewEssentials essentials(final IViewType viewType, final Object viewContext) {
		return new IViewEssentials() {
			@Override
			public IViewType getViewType() {
				return viewType;
			}

			@Override
			public Object getViewContext() {
				return viewContext;
			}
		};
	}

	/** Last peaks of a gate: one per shot shown (one for an A-scan). */
	public static class GatePeakResult {
		private final INode<Integer> revisionNode = NodeFactory.getInstance().createExternalNode(Integer.valueOf(0));
		private volatile List<IPeak> peaks = Collections.emptyList();
		private final IListRONode<IPeak> peakListNode = new AComputeListNode<IPeak>() {
			{
				addDependencies(revisionNode);
			}

			@Override
			protected ObservableListCore<IPeak> computePropertyValue() {
				return new ObservableListCore<>(new ArrayList<>(peaks), false);
			}
		};

		public IListRONode<IPeak> getPeakListNode() {
			return peakListNode;
		}

		/** Replaces the peaks by this one (on the event thread, where the nodes are read). */
		void setPeak(IPeak peak) {
			peaks = Collections.singletonList(peak);
			if (javax.swing.SwingUtilities.isEventDispatchThread()) {
				revisionNode.setValue(revisionNode.getValue() + 1);
			} else {
				javax.swing.SwingUtilities.invokeLater(() -> revisionNode.setValue(revisionNode.getValue() + 1));
			}
		}
	}

	/**
	 * Peak of each hardware gate (in time, soundpath range) on the signal of the shot shown: the greatest absolute
	 * amplitude of the samples inside the gate and its time; no signal: "no data" peaks.
	 */
	static class GatePeakAlgo extends AAlgoImpact<IAScanAccessor, List<IPeak>> {
		private final PortesNode portesNode;
		private volatile List<Porte> gates = Collections.emptyList();

		GatePeakAlgo(IAScanAccessorFactory accessorFactory, PortesNode portesNode) {
			super(1, accessorFactory, false);
			this.portesNode = portesNode;
		}

		List<Porte> getGates() {
			return gates;
		}

		@Override
		protected void preBuildAlgo(IAScanAccessor accessor) {
		}

		@Override
		protected List<IPeak> buildAlgoResult(CoordContext ctx, IAScanAccessor accessor) {
			return new ArrayList<>();
		}

		@Override
		public List<IPeak> build(List<IPeak> result, IAScanAccessor accessor) {
			List<Porte> current = portesNode == null || portesNode.getValue() == null ? Collections.<Porte>emptyList()
					: new ArrayList<>(portesNode.getListPorteNode().getValue());
			gates = current;
			List<IPeak> peaks = new ArrayList<>(current.size());
			ISignalData signal = accessor == null ? null : accessor.getSignal();
			for (Porte gate : current) {
				peaks.add(signal == null || !(gate.getRange() instanceof SoundpathRange) ? Peak.NOT_DATA_PEAK
						: peak(signal, accessor, (SoundpathRange) gate.getRange()));
			}
			return peaks;
		}

		private static IPeak peak(ISignalData signal, IAScanAccessor accessor, SoundpathRange range) {
			double start = Math.min(range.getStart(), range.getEnd()), end = Math.max(range.getStart(), range.getEnd());
			double bestAmp = Double.NEGATIVE_INFINITY, bestTime = Double.NaN;
			for (ISampleData sample : signal.getSamples()) {
				if (sample.isValid() && sample.getTime() >= start && sample.getTime() <= end) {
					double amp = Math.abs(accessor.getAmplitude(sample));
					if (amp > bestAmp) {
						bestAmp = amp;
						bestTime = sample.getTime();
					}
				}
			}
			return Double.isNaN(bestTime) ? Peak.NOT_DETECTED_PEAK : new Peak(bestAmp, bestTime);
		}

		@Override
		protected void releaseResourcesInternal() {
		}
	}

	/** 3D view of the acquisition screen: the shared VTK view (View3DProvider), taken over while this view is shown. */
	static class AcquisitionView3D extends AView3D implements IImpactViewVTK3D {
		private final V3DCameraNode cameraNode = new V3DCameraNode(null);
		private final IRONode<Boolean> computingNode = NodeFactory.getInstance().getFalseConstNode();
		private JPanel panel;

		AcquisitionView3D(String idName, IViewEssentials viewEssentials) {
			super(idName, viewEssentials);
		}

		@Override
		public synchronized JPanel getPanelContainer() {
			if (panel == null) {
				panel = new JPanel(new BorderLayout());
				panel.add(getView3DVTK(), BorderLayout.CENTER);
			}
			return panel;
		}

		@Override
		public V3DCameraNode getCameraNode() {
			return cameraNode;
		}

		@Override
		public V3DViewVTK getView3DVTK() {
			return View3DProvider.getView3DVTK(this);
		}

		@Override
		public IRONode<Boolean> getComputingNode() {
			return computingNode;
		}

		@Override
		protected void requestRepaintIntern() {
			if (View3DProvider.getOwner() == this) {
				updateCamera(getView3DVTK(), cameraNode);
			}
		}

		@Override
		public void releaseResources() {
			View3DProvider.resignOwner(this);
			super.releaseResources();
		}
	}
}
