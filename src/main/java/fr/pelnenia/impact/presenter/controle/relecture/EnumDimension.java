package fr.pelnenia.impact.presenter.controle.relecture;

/**
 * Dimension a cursor or an axis of a view measures.
 */
public enum EnumDimension {
	Scan,
	Increment,
	Shot,
	ShotAngle,
	Soundpath,
	Depth,
	Distance,
	Amplitude,
	Channel,
	Frequency,
	/** Positions in the 3D view. */
	X,
	Y,
	Z
}
