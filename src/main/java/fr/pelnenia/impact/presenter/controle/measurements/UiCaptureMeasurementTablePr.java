package fr.pelnenia.impact.presenter.controle.measurements;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.measurements.UiCaptureMeasurementTable;
import fr.pelnenia.impact.measurements.CaptureMeasDestination;
import fr.pelnenia.impact.measurements.ICaptureMeas;
import fr.pelnenia.impact.measurements.ICaptureMeasContext;
import fr.pelnenia.impact.measurements.ICaptureMeasManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;

/**
 * Measurement chooser of the column of the indication table being edited (the one whose header was clicked): the
 * measure and unit chosen replace that column.
 */
public class UiCaptureMeasurementTablePr extends UiCaptureMeasurementPr {

	public UiCaptureMeasurementTablePr(IGlobalContext context, UiCaptureMeasurementTable component) {
		super(context, component);
	}

	@Override
	protected ICaptureMeasManager<? extends ICaptureMeas, ? extends ICaptureMeasContext> buildManager() {
		return RelectureViewProvider.getSingleton().getUtilities().getManagerIndications().getIndicationModel().getTableCharacteristicManager();
	}

	@Override
	protected CaptureMeasDestination getDestination() {
		return CaptureMeasDestination.Table;
	}
}
