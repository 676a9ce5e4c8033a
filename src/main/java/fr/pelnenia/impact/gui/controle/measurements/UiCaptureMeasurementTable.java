package fr.pelnenia.impact.gui.controle.measurements;

/** Measurement chooser of a column of the indication table. */
public class UiCaptureMeasurementTable extends UiCaptureMeasurement {

	public UiCaptureMeasurementTable() {
		super();
	}
}
