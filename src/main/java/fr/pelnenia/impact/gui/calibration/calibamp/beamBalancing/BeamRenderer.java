package fr.pelnenia.impact.gui.calibration.calibamp.beamBalancing;

/**
 * A beam of the beam balancing list: its shot index and the text shown for it.
 */
public class BeamRenderer {
	private final int shotIndex;
	private final String text;

	public BeamRenderer(int shotIndex, String text) {
		this.shotIndex = shotIndex;
		this.text = text;
	}

	public int getShotIndex() {
		return shotIndex;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
