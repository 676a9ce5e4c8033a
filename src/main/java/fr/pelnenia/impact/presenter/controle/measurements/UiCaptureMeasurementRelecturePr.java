/*
 * Specialises the measurement chooser for the analysis indicators and adds a summary of the layout
 * indicators in an editor pane. install() binds an InfoIndicators panel to a node owned by this
 * presenter. It also registers the general context's current index, measure, unit and gate nodes
 * as dependencies of a trigger. Any change to those nodes, and each entry into the routine,
 * rebuilds the list through showIndicators() and sets it into the node the panel shows.
 */
package fr.pelnenia.impact.presenter.controle.measurements;

import javax.swing.JEditorPane;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.IndicatorsNode;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurement;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoIndicators;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Indicators;

/**
 * Measurement chooser of the indicators of the analysis, with the summary of the indicators
 * (InfoIndicators) where the one edited follows the measure, unit and gate chosen.
 */
public class UiCaptureMeasurementRelecturePr extends UiCaptureMeasurementPr {

	private final JEditorPane indicatorsPane;
	/**
	 * This node is private to this presenter, so the summary can show the pending edit while the
	 * layout's own indicator list is left unchanged.
	 */
	private final IndicatorsNode indicatorsNode = new IndicatorsNode(null, null, Indicators.class);
	/**
	 * Calls showIndicators() whenever one of the dependencies added in install() is invalidated.
	 */
	private final AMultiInvalidationTrigger indicatorsTrigger = new AMultiInvalidationTrigger(this) {
		@Override
		protected void invalidated() {
			showIndicators();
		}
	};

	public UiCaptureMeasurementRelecturePr(IGlobalContext context, UiCaptureMeasurement component, JEditorPane indicatorsPane) {
		super(context, component);
		this.indicatorsPane = indicatorsPane;
	}

	@Override
	protected ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> buildManager() {
		return CaptureMeasGlobalManager.getInstance().getRelIndicatorManager();
	}

	@Override
	protected CaptureMeasDestination getDestination() {
		return CaptureMeasDestination.Relecture;
	}

	@Override
	public void install() {
		super.install();
		final InfoIndicators info = InfoFactory.createInfo(this, InfoIndicators.class, indicatorsNode, indicatorsPane);
		info.setManager(CaptureMeasGlobalManager.getInstance().getRelIndicatorManager());
		addSynchro(new SynchroInfoPanel<>(info, indicatorsPane));
		final ICaptureMeasGeneralContext<? extends ICaptureIndicatorContext> general = CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext();
		// Without these dependencies the summary would refresh only on entry, and not while the
		// edited index, measure, unit or gate changes.
		indicatorsTrigger.addDependencies(general.getCurrentMeasIntegerContextNode(), general.getMeasureNode(), general.getUnitNode(), general.getGateNode());
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Refreshes on each entry, so the summary matches the layout and the current choice even
		// when no dependency has changed.
		showIndicators();
	}

	/** The indicators of the layout, the one edited with the measure, unit and gate chosen. */
	private void showIndicators() {
		final ICaptureMeasGeneralContext<? extends ICaptureIndicatorContext> general = CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext();
		final ListPropertyNode<Indicator> layoutIndicators = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getIndicatorsNode();
		final Indicators indicators = new Indicators();
		// Copies the layout indicators in order, replacing the one at the current index with a new
		// Indicator built from the chooser. Only the cursor type is kept from the original. With
		// three indicators and index 1, the result is layout[0], edited, layout[2]. An index
		// outside 0..size-1 leaves every indicator as it is in the layout.
		for (int i = 0; i < layoutIndicators.size(); i++) {
			final Indicator indicator = layoutIndicators.getNodeAt(Indicator.class, i).getValue();
			if (i == general.getCurrentMeasIntegerContextNode().getValue()) {
				final Indicator edited = new Indicator();
				// The data type stays null when no measure is chosen, or when the manager finds no
				// measure for that value.
				edited.setDataType(general.getMeasureNode().getValue() == null ? null : CaptureMeasGlobalManager.getInstance().getRelIndicatorManager()
						.getMeasure(general.getMeasureNode().getValue()).map(ICaptureIndicator::getEnumDataType).orElse(null));
				edited.setUnit(general.getUnitNode().getValue());
				edited.setGate(general.getGateNode().getValue());
				edited.setCursorType(indicator.getCursorType());
				indicators.getIndicator().add(edited);
			} else {
				indicators.getIndicator().add(indicator);
			}
		}
		indicatorsNode.setValue(indicators);
	}
}
