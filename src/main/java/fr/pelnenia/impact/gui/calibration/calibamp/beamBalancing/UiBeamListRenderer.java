package fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing;

import javax.swing.SwingConstants;

import fr.pelnenia.impact.swing.renderer.CellRenderer;

/**
 * Row of the beam list: the text of the beam.
 */
public class UiBeamListRenderer extends CellRenderer<BeamRenderer> {

	public UiBeamListRenderer() {
		super(SwingConstants.LEFT);
	}

	@Override
	protected String getText(Object value) {
		return value instanceof BeamRenderer ? ((BeamRenderer) value).getText() : super.getText(value);
	}
}
