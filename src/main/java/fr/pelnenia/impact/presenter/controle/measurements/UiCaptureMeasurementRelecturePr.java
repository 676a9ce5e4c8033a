package fr.pelnenia.impact.presenter.controle.measurements;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurement;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;

/**
 * Measurement chooser of the indicators of the analysis.
 */
public class UiCaptureMeasurementRelecturePr extends UiCaptureMeasurementPr {

	public UiCaptureMeasurementRelecturePr(IGlobalContext context, UiCaptureMeasurement component) {
		super(context, component);
	}

	@Override
	protected ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> buildManager() {
		return CaptureMeasGlobalManager.getInstance().getRelIndicatorManager();
	}

	@Override
	protected CaptureMeasDestination getDestination() {
		return CaptureMeasDestination.Relecture;
	}
}
