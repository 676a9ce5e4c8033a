package fr.pelnenia.impact.gui.calibration.calibamp.mono;

import java.util.Locale;

import javax.swing.SwingConstants;

import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.swing.renderer.CellRenderer;

/**
 * Row of the DAC point list: time of flight (µs) and gain (dB) of the point.
 */
public class UiCellListRenderer extends CellRenderer<IDacPoint> {

	public UiCellListRenderer() {
		super(SwingConstants.LEFT);
	}

	@Override
	protected String getText(Object value) {
		if (!(value instanceof IDacPoint)) return super.getText(value);
		IDacPoint p = (IDacPoint) value;
		return String.format(Locale.ROOT, "%.2f µs  %.1f dB", p.getTof(), p.getGain());
	}
}
