/*
 * Turns the indicator's settings and its selected view into an immutable Measure, and keeps the
 * indicator display showing the gate peak under the cursors. Two triggers drive this. The first
 * reacts to the settings and view nodes and reruns compute, which rebuilds the Measure and
 * replaces the peak node. The second follows only the current peak node and reruns show. The
 * constructor runs compute once so the measure and display exist at once, and uninstall detaches
 * both triggers.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.navigation.UiNavigationSwitcherPr;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvg;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvgManager;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumAlgoType;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.Optional;

/**
 * Indicator i of the analysis navigation bar: follows the indicator settings (algorithm, data type,
 * unit, signal form) and the view it measures (salvo, gate, skew), and recomputes its measure when
 * one of them changes. The measure is the view context of the salvo / gate (null when the layout
 * has no such view) with the salvo's AVG when there is one. Its display shows the value read from the
 * recorded data at the cursors: the peak of the gate in the shot under them.
 */
public class RelectureIndicatorService implements IRelectureService {

	/** What the indicator measures now. */
	public static final class Measure {
		public final IIbstViewContext viewContext;
		public final int salvoId;
		/**
		 * Null when no gate is selected; in that case the view context and the peak are null too.
		 */
		public final Integer gateId;
		public final int skewId;
		public final EnumAlgoType algoType;
		public final EnumDataType dataType;
		public final EnumUnit unit;
		public final EnumSignalForm signalForm;
		/**
		 * Empty when no AVG manager was given; otherwise it holds whatever the manager returns for
		 * the salvo.
		 */
		public final Optional<ICaptureAvg> avg;

		Measure(IIbstViewContext viewContext, int salvoId, Integer gateId, int skewId, EnumAlgoType algoType, EnumDataType dataType, EnumUnit unit,
				EnumSignalForm signalForm, Optional<ICaptureAvg> avg) {
			this.viewContext = viewContext;
			this.salvoId = salvoId;
			this.gateId = gateId;
			this.skewId = skewId;
			this.algoType = algoType;
			this.dataType = dataType;
			this.unit = unit;
			this.signalForm = signalForm;
			this.avg = avg;
		}
	}

	private final UiNavigationSwitcherPr<?> navigationPr;
	private final UiRelecturePr relecturePr;
	private final IndicatorNode indicatorNode;
	private final RelectureViewUtilities viewUtilities;
	private final int index;
	private final IRONode<EnumAlgoType> algoTypeNode;
	private final INode<EnumDataType> dataTypeNode;
	private final INode<EnumUnit> unitNode;
	private final IRONode<EnumSignalForm> signalFormNode;
	private final CaptureMeasUtil.AViewNode salvoNode;
	private final CaptureMeasUtil.AViewNode gateNode;
	private final CaptureMeasUtil.AViewNode skewNode;
	private final ICaptureAvgManager avgManager;
	/**
	 * Last Measure built by compute, handed out read-only through getMeasureNode.
	 */
	private final INode<Measure> measureNode = new ANode<Measure>(Measure.class) {
	};
	/**
	 * Reruns compute on any change of the seven settings and view nodes. It is not final because
	 * uninstall clears it.
	 */
	private AMultiInvalidationTrigger trigger;
	private IRONode<IPeak> peakNode;
	/**
	 * Reruns show when the current peak changes; each compute swaps its single dependency.
	 */
	private final AMultiInvalidationTrigger valueTrigger;

	public RelectureIndicatorService(UiNavigationSwitcherPr<?> navigationPr, UiRelecturePr relecturePr, IndicatorNode indicatorNode,
			RelectureViewUtilities viewUtilities, int index, IRONode<EnumAlgoType> algoTypeNode, INode<EnumDataType> dataTypeNode, INode<EnumUnit> unitNode,
			IRONode<EnumSignalForm> signalFormNode, CaptureMeasUtil.AViewNode salvoNode, CaptureMeasUtil.AViewNode gateNode,
			CaptureMeasUtil.AViewNode skewNode, ICaptureAvgManager avgManager) {
		this.navigationPr = navigationPr;
		this.relecturePr = relecturePr;
		this.indicatorNode = indicatorNode;
		this.viewUtilities = viewUtilities;
		this.index = index;
		this.algoTypeNode = algoTypeNode;
		this.dataTypeNode = dataTypeNode;
		this.unitNode = unitNode;
		this.signalFormNode = signalFormNode;
		this.salvoNode = salvoNode;
		this.gateNode = gateNode;
		this.skewNode = skewNode;
		this.avgManager = avgManager;
		// The initializer block registers the dependencies as soon as the trigger is built.
		this.trigger = new AMultiInvalidationTrigger(relecturePr) {
			{
				addDependencies(algoTypeNode, dataTypeNode, unitNode, signalFormNode, salvoNode, gateNode, skewNode);
			}

			@Override
			protected void invalidated() {
				compute();
			}
		};
		// Starts with no dependency; compute adds the current peak node.
		this.valueTrigger = new AMultiInvalidationTrigger(relecturePr) {
			@Override
			protected void invalidated() {
				show();
			}
		};
		// Both triggers must exist before this call, because compute already uses valueTrigger.
		compute();
	}

	public int getIndex() {
		return index;
	}

	public IndicatorNode getIndicatorNode() {
		return indicatorNode;
	}

	public UiNavigationSwitcherPr<?> getNavigationPr() {
		return navigationPr;
	}

	/** Current measure of the indicator (null before the first compute or once the analysis ended). */
	public IRONode<Measure> getMeasureNode() {
		return measureNode;
	}

	@Override
	public void compute() {
		// Once the analysis has ended, changes are ignored and the last measure and display stay
		// as they are.
		if (relecturePr != null && relecturePr.isEndAnalysis()) {
			return;
		}
		// An unset salvo or skew falls back to 0, while an unset gate stays null.
		final int salvoId = salvoNode.getValue() == null ? 0 : salvoNode.getValue();
		final Integer gateId = gateNode.getValue();
		final int skewId = skewNode.getValue() == null ? 0 : skewNode.getValue();
		final IIbstViewContext viewContext = gateId == null || viewUtilities == null ? null : viewUtilities.getViewContext(salvoId, gateId);
		measureNode.setValue(new Measure(viewContext, salvoId, gateId, skewId, algoTypeNode.getValue(), dataTypeNode.getValue(), unitNode.getValue(),
				signalFormNode == null ? null : signalFormNode.getValue(), avgManager == null ? Optional.empty() : avgManager.getCaptureAvg(salvoId)));
		// The peak of the gate at the cursors of the salvo (shot under the cursors) in the recorded data.
		valueTrigger.removeDependencies(peakNode);
		// Only reached with a view context, which implies that gateId and viewUtilities are
		// non-null. The old peak node was detached just above, so a stale peak no longer triggers
		// show. The provider reads the shot under the salvo's cursors and takes the skew as a
		// fixed external node.
		peakNode = viewContext == null ? null : viewUtilities.getGateNodeManager().<IAScanGateGrObjNodeProvider>createGateNodeProvider(salvoId, gateId,
				viewUtilities.getShotIdNode(salvoId, gateId), NodeFactory.getInstance().createExternalNode(skewId), NodeFactory.getInstance().getFalseConstNode()).getPeakNode();
		valueTrigger.addDependencies(peakNode);
		// Refreshes the display right away for the new measure.
		show();
	}

	private void show() {
		if (navigationPr != null) {
			// Skipped when there is no navigation presenter; without a peak node, the indicator is
			// shown with a null value.
			UiAcquisitionDepartPr.showIndicator(navigationPr.getComponent().getIndicatorDisplay(index), index, indicatorNode, peakNode == null ? null : peakNode.getValue());
		}
	}

	@Override
	public void uninstall() {
		if (trigger != null) {
			// The settings nodes are detached and the trigger is cleared, so a second uninstall
			// skips this block. The peak dependency is removed either way.
			trigger.removeDependencies(algoTypeNode, dataTypeNode, unitNode, signalFormNode, salvoNode, gateNode, skewNode);
			trigger = null;
		}
		valueTrigger.removeDependencies(peakNode);
	}
}
