package fr.pelnenia.impact.presenter.controle.acquisition;
import fr.pelnenia.impact.app.viewEssentials.common.others.AutoStopViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.others.IndicatorDisplayViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IncrementPositionExtractorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanningPositionExtractorNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.EnumDbDropThresholdNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.TimePositionExtractor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.algo.encoder.EncoderAlgo;
import fr.pelnenia.impact.imagerie.algo.encoder.MdrAlgo;
import fr.pelnenia.impact.imagerie.algo.encoder.SpeedometerAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.EncoderView;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.imagerie.vue.view0d.MdrView;
import fr.pelnenia.impact.imagerie.vue.view0d.SpeedometerView;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.acquisition.ICaptureAcqIndicatorContext;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.CaptureAvgManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvgManager;
import fr.pelnenia.impact.presenter.tools.AScanPresenter;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutMultiPlanRotation;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.uimodel.ScanLimitations;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class UiAcquisitionDepartPr extends AScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

	/**
	 * Static scan views per layout, keyed by the same Integer tab key that getSelectedItem
	 * returns.
	 */
	private final Map<Integer, List<IView>> layoutStaticViewsMap = new HashMap<>();
	private final List<IView> encoderViews = new ArrayList<>();
	private final List<IView> recordingViews = new ArrayList<>();
	private final List<IView> indicatorViews = new ArrayList<>();
	private final List<IndicatorDisplayViewEssentials> indicatorViewEssentials = new ArrayList<>();
	private final Map<IView, List<IView>> additionnalGraphicViews = new HashMap<>();

	/**
	 * Looked up by id directly. The reverse lookup scans every entry.
	 */
	private final Map<String, IView> idIViewMap = new HashMap<>();

	@Override
	public IView getViewFromId(String idView) {
		return idIViewMap.get(idView);
	}

	@Override
	public String getIdFromView(IView view) {
		for(Map.Entry<String, IView> v : idIViewMap.entrySet()) {
			if(v.getValue().equals(view)) {
				return v.getKey();
			}
		}
		// A view that was never registered in idIViewMap has no id, so callers get an
		// UnsupportedOperationException rather than null.
		throw new UnsupportedOperationException();
	}

	private IImpactViewVTK3D view3D;

	private AMultiInvalidationTrigger beamCharacteristicsMonoTrigger;

	private final List<AMultiInvalidationTrigger> indicatorInvalidationTriggers = new ArrayList<>(4);

	/**
	 * The trigger is created lazily, once, and the same instance is reused on later calls.
	 */
	private AMultiInvalidationTrigger getBeamCharacteristicsMonoTrigger() {
		if (beamCharacteristicsMonoTrigger == null) {
			EnumDbDropThresholdNode enumDBDropTresholdNode = DefaultContext.getGlobalContext().getImpactNode()
					.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode()
					.getEnumDBDropTresholdNode();
			PieceParametriqueNode pieceParametriqueNode = DefaultContext.getGlobalContext().getImpactNode()
					.getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
			beamCharacteristicsMonoTrigger = new AMultiInvalidationTrigger(this) {

				@Override
				protected void invalidated() {
					// Nothing is recomputed while no 3D view exists. Only mono salvos are updated,
					// and their calibration is cast to CalibrationPE.
					if (UiAcquisitionDepartPr.this.view3D != null) {
						for (Rafale rafale : UiAcquisitionDepartPr.this.getContext().getImpactNode().getCalibrationNode()
								.getRafalesNode().getListRafaleNode()) {
							if (ImpactTools.isMono(rafale)) {
								CalibrationPE calibrationPE = (CalibrationPE) rafale.getCalibTirs();
								calibrationPE
										.setBeamCharacteristics(
												ImpactTools
														.computeBeamCharacteristicsMono(
																(EnumDbDropThreshold) enumDBDropTresholdNode.getValue(),
																rafale.getTransducerEmission(),
																(PieceParametrique) pieceParametriqueNode.getValue()));
							}
						}
					}
				}
			};
			// Only the drop-threshold node is registered as a dependency. The piece value is read
			// when the threshold invalidates, not tracked by itself.
			beamCharacteristicsMonoTrigger
					.addDependencies(new INodeBinding[] { enumDBDropTresholdNode});
		}
		return beamCharacteristicsMonoTrigger;
	}

	private void addEmptyScanToLayout(Layout layout, ScanNode scanNode, EnumScanType scanType, RafaleNode rafaleNode,
			boolean buildViews, Rectangle bounds) {
		IScanLayeredPane scanLayeredPane = UiPanelFactory.createEmptyScanPane();
		scanLayeredPane.setLoading(false);
		// The pane is registered under the scan value before being added to the component.
		getScanLayerMap().put(scanNode.getValue(), scanLayeredPane);
		((JComponent) scanLayeredPane).setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
		((JComponent) scanLayeredPane).setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		getComponent();
		if (buildViews) {
			// The image matches the bounds size and is drawn unscaled at the origin.
			final BufferedImage image = UiAcquisitionDepart.getNoSignalRecordedImage(bounds.width, bounds.height);
			@SuppressWarnings("serial")
			JPanel panel = new JPanel() {
				@Override
				public void paint(Graphics g) {
					g.drawImage(image, 0, 0, null);
				}
			};
			((JComponent) scanLayeredPane).setLayout(new BorderLayout());
			((JComponent) scanLayeredPane).add(panel, BorderLayout.CENTER);
		}
		getComponent().addScan(layout, (JComponent) scanLayeredPane);
	}

	private IView createScanView(ScanNode scanNode, int numRaf, ViewType typeView, RafaleNode rafaleNode,
			int numPorte) {
		// The plan defaults to 0. Only the first limitation is checked, and its max is used only
		// when its type is SEQUENCE.
		int numPlan = 0;
		ScanLimitations scanLimitations = scanNode.getScanLimitationsNode().getValue();
		if (scanLimitations != null && scanLimitations.getLimitations().size() > 0) {
			ScanLimitation scanLimitation = (ScanLimitation) scanLimitations.getLimitations().get(0);
			if (scanLimitation.getType() == EnumScanLimitationType.SEQUENCE) {
				numPlan = scanLimitation.getMax();
			}
		}
		return getViewScanProvider().build(typeView, getModelImpact(numRaf), numRaf, numPlan, numPorte, rafaleNode,
				scanNode, getRecordStartedNode(), getMecaViewCursorVisibleNode(), this,
				rafaleNode.getPortesNode().getLinearizeNode(), getDigitDelayNode());
	}

	private void addTab(LayoutNode<?> layoutNode) {
		int layoutIndex = getComponent().addTab((Layout) layoutNode.getValue(),
				new LocalizedStringConstant((String) layoutNode.getNomNode().getValue()));
		// The tab-selection action is bound to the tab button whose key is the index returned by
		// addTab.
		addAction("Inspection_TabSelection",
				getComponent().getTabbedCardPanelScans().getButtonForKey(Integer.valueOf(layoutIndex)), layoutIndex);
	}

	/**
	 * Delete existing indicator views.
	 */
	private void deleteIndicatorViews() {
		// The view nodes are released and the trigger dependencies removed before the lists are
		// cleared. After that, no stale node or trigger still listens to the indicator nodes.
		for (CaptureMeasUtil.AViewNode n : viewNodes) {
			n.releaseViewNode();
		}
		viewNodes.clear();
		for (AMultiInvalidationTrigger aMultiInvalidationTrigger : indicatorInvalidationTriggers) {
			aMultiInvalidationTrigger.removeAllDependencies();
		}
		indicatorInvalidationTriggers.clear();
		indicatorViews.clear();
		// Measurement context i is unbound by the same index it was bound with in
		// buildIndicatorViews. Essentials and contexts must stay in matching positions.
		for (int i = 0; i < indicatorViewEssentials.size(); i++) {
			indicatorViewEssentials.get(i).releaseResources();
			((ICaptureAcqIndicatorContext) CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager()
					.getMeasGeneralContext().getMeasContext(i)).unBind();
		}
		indicatorViewEssentials.clear();
		// The average manager is released but kept, so getCaptureAvgManager hands the same
		// instance to the next build.
		getCaptureAvgManager().releaseManager();
	}

	private final List<CaptureMeasUtil.AViewNode> viewNodes = new ArrayList<>();
	private ICaptureAvgManager captureAvgManager;

	/**
	 * The manager is created once, with false, and reused across indicator rebuilds.
	 */
	private ICaptureAvgManager getCaptureAvgManager() {
		if (captureAvgManager == null) {
			captureAvgManager = new CaptureAvgManager(false);
		}
		return captureAvgManager;
	}

	/**
	 * Build new indicator views.
	 */
	private void buildIndicatorViews() {
		// Old indicator views are always deleted first, so repeated builds do not pile up bound
		// contexts or view nodes.
		deleteIndicatorViews();
		ICaptureAvgManager avgManager = getCaptureAvgManager();
		// The number of indicators comes from the available-count node. When it is zero, only the
		// deletion happens.
		for (int i = 0; i < getContext().getCountIndicatorAvailableNode().getValue(); i++) {
			IndicatorNode indicatorNode = getCurrentIndicatorNode(i);
			((ICaptureAcqIndicatorContext) CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager()
					.getMeasGeneralContext().getMeasContext(i)).bind(indicatorNode);
			IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode(indicatorNode.getSalvoNode().getValue());
			// Each indicator adds three view nodes to viewNodes, which is what lets
			// deleteIndicatorViews release them later.
			CaptureMeasUtil.AViewNode salvoNode = new CaptureMeasUtil.SalvoViewNode(indicatorNode.getSalvoNode(),
					indicatorNode.getLockedNode());
			CaptureMeasUtil.AViewNode gateNode = new CaptureMeasUtil.GateViewNode(indicatorNode.getGateNode());
			CaptureMeasUtil.AViewNode skewNode = new CaptureMeasUtil.SkewViewAcqNode();
			viewNodes.add(salvoNode);
			viewNodes.add(gateNode);
			viewNodes.add(skewNode);
			IndicatorDisplayViewEssentials viewEssentials = new IndicatorDisplayViewEssentials(new ModelImpactNode(salvoNode),
					getFrameReaderManager(), indicatorNode, i, signalFormNode, salvoNode, gateNode, skewNode, this,
					avgManager, getAvgIndicatorStatusNode());
			indicatorViews.add(viewEssentials.createView());
			indicatorViewEssentials.add(viewEssentials);
		}
	}

	private IndicatorNode getCurrentIndicatorNode(int i) {
		return (IndicatorNode) getContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getIndicatorsNode().getNodeAt(Indicator.class, i);
	}

	/**
	 * The IModelImpact is recomputed in Acquisition_Enregistrement mode whenever the salvo index
	 * changes.
	 */
	private static class ModelImpactNode extends AComputeNode<IModelImpact> {

		private final IRONode<Integer> salvoNode;

		public ModelImpactNode(IRONode<Integer> salvoNode) {
			super(IModelImpact.class);
			this.salvoNode = salvoNode;
			addDependency(salvoNode);
		}

		@Override
		protected IModelImpact computePropertyValue() {
			return GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, salvoNode.getValue());
		}
	}

	/**
	 * Delete existing encoder views.
	 */
	private void deleteEncoderViews() {
		for (IView view : encoderViews) {
			view.releaseResources();
		}
		encoderViews.clear();
	}

	/**
	 * Build new encoder views.
	 */
	private void buildEncoderViews() {
		// Previous encoder views are released before new ones are built.
		deleteEncoderViews();
		// Scanning uses reset position 0 and increment uses reset position 1, so the reset list
		// needs at least two entries.
		IRONode<IPositionExtractor> scanningPositionExtractorNode = new ScanningPositionExtractorNode(
				getTrajectoryNode(), getCodeurMecaNode(), getResetPositionListNode().getNodeAt(Double.class, 0));
		encoderViews.add(new EncoderView("scanning", null, getContext().getAxisPositionNode(0),
				new EncoderAlgo(getFrameReaderManager(), scanningPositionExtractorNode, false)));
		// Each speed view shares its extractor node with the position view of the same axis.
		encoderViews.add(new SpeedometerView("scanningSpeed", null, getContext().getAxisSpeedNode(0),
				new SpeedometerAlgo(getFrameReaderManager(), scanningPositionExtractorNode, false)));
		IRONode<IPositionExtractor> incrementPositionExtractorNode = new IncrementPositionExtractorNode(
				getTrajectoryNode(), getCodeurMecaNode(), getResetPositionListNode().getNodeAt(Double.class, 1));
		encoderViews.add(new EncoderView("increment", null, getContext().getAxisPositionNode(1),
				new EncoderAlgo(getFrameReaderManager(), incrementPositionExtractorNode, false)));
		encoderViews.add(new SpeedometerView("incrementSpeed", null, getContext().getAxisSpeedNode(1),
				new SpeedometerAlgo(getFrameReaderManager(), incrementPositionExtractorNode, false)));
		// One coder view is built per possible scanner, named "coder0", "coder1" and so on.
		for (int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
			IRONode<IPositionExtractor> coderPostionExtractorNode = getCodeurMecaNode().getAxeNode(i)
					.getPositionExtractorNode();
			encoderViews.add(new EncoderView("coder" + i, null, getContext().getCoderPositionNode(i),
					new EncoderAlgo(getFrameReaderManager(), coderPostionExtractorNode, false)));
		}
		IRONode<IPositionExtractor> skewPositionExtractorNode = getCodeurMecaNode().getSkewPositionExtractorNode();
		// The skew view is fed by axis position 2, after scanning (0) and increment (1).
		encoderViews.add(new EncoderView("skew", null, getContext().getAxisPositionNode(2),
				new EncoderAlgo(getFrameReaderManager(), skewPositionExtractorNode, false)));
		IRONode<IPositionExtractor> timePositionExtractorNode = NodeFactory.getInstance()
				.createExternalNode(new TimePositionExtractor());
		encoderViews.add(new EncoderView("time", null, getContext().getTimerNode(),
				new EncoderAlgo(getFrameReaderManager(), timePositionExtractorNode, false)));
		// One Mdr view is built per salvo and gate pair. For example, salvo 1 with gate 2 gives
		// the id "Mdr_1_2".
		for (int salvoId : getZoomNodeContext().getSalvoIds()) {
			for (int gateId : getZoomNodeContext().getGateIds(salvoId)) {
				encoderViews.add(new MdrView("Mdr_" + salvoId + "_" + gateId, null, getContext().getMdrInProgressNode(),
						new MdrAlgo(getFrameReaderManager(), false, salvoId, gateId)));
			}
		}
	}

	private static CodeurMecaNode getCodeurMecaNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
	}

	private static MotionTrajectoryNode getTrajectoryNode() {
		return getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
	}

	public ListPropertyNode<Double> getResetPositionListNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getParametresHardNode().getResetPositionListNode();
	}

	/**
	 * Build the auto recording views.
	 */
	private void buildAutoRecordingViews() {
		recordingViews.clear();
		IAcquisitionEngine engine = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();

		final AutoStopViewEssentials autoStopViewEssentials = new AutoStopViewEssentials(getFrameReaderManager(), this,
				engine);
		recordingViews.add(autoStopViewEssentials.createView());
	}

	/**
	 * Enable the views for the current layout tab
	 */
	private void enableCurrentViews() {
		Integer key = getComponent().getTabbedCardPanelScans().getSelectedItem();
		// This returns without changing the views when no tab is selected or the selected key has
		// no layout.
		if (key == null) {
			return;
		}
		Layout currentLayout = (Layout) getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getLayoutsNode().get(key);
		if (currentLayout == null) {
			return;
		}
		// The multi-plan rotation button is shown only for multi-plan rotation layouts.
		if (currentLayout instanceof LayoutMultiPlanRotation) {
			getComponent().getBtnMultiPlanRotation().setVisible(true);
		} else {
			getComponent().getBtnMultiPlanRotation().setVisible(false);
		}
		List<IView> views = new ArrayList<>();
		// Every tab key that can be selected needs an entry here. A missing entry would make the
		// addAll below throw a NullPointerException.
		List<IView> layoutViews = layoutStaticViewsMap.get(key);
		views.addAll(layoutViews);
		// Add the additional graphic views attached to each layout view
		for (IView view : layoutViews) {
			List<IView> additionnalViews = additionnalGraphicViews.get(view);
			if (additionnalViews != null) {
				views.addAll(additionnalViews);
			}
		}
		// The additional views all come from layoutViews, so a non-empty list means layoutViews
		// has a first element. That first static view becomes the selected view, and it sets the
		// current salvo and gate indices when it maps to a scan.
		if (views.size() > 0) {
			IView view = layoutViews.get(0);
			Scan scan = getScanViewMap().get(view);
			if (scan != null) {
				DefaultContext.getGlobalContext().getSelectedViewNode().setValue(view);
				DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().setValue(scan.getNumRafale());
				DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().setValue(scan.getNumPorte());
			}
		}
		if (view3D != null) {
			view3D.setActive(true);
		}
		// setViews receives the layout views, their additional views, then the encoder, recording
		// and indicator views, in that order.
		views.addAll(encoderViews);
		views.addAll(recordingViews);
		views.addAll(indicatorViews);
		setViews(views);
	}

}
