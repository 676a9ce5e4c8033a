package fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification;

import java.util.Locale;

import javax.swing.SwingConstants;

import fr.pelnenia.impact.swing.renderer.CellRenderer;
import fr.pelnenia.impact.uimodel.Zone2D;

/**
 * Row of a zone list: its rank and its X and Y extents (start - end, mm).
 */
public class UiGridVerificationListRenderer extends CellRenderer<Zone2D> {

	public UiGridVerificationListRenderer() {
		super(SwingConstants.LEFT);
	}

	@Override
	protected String getText(Object value) {
		if (!(value instanceof Zone2D)) return super.getText(value);
		Zone2D z = (Zone2D) value;
		return String.format(Locale.ROOT, "X %.1f - %.1f  Y %.1f - %.1f", z.getStartX(), z.getStartX() + z.getLengthX(), z.getStartY(), z.getStartY() + z.getLengthY());
	}
}
