package fr.pelnenia.impact.presenter.prepverif.sabot.algo;

/**
 * Angle and height verification of a wedge curved to fit the specimen: the outcome of the fit
 * (the measurement step shows a message when it fails).
 */
public final class AlgoAngleHeightCurvedWedge {

	/** Outcome of the fit. */
	public enum AlgoAngleHeightResult {
		/** Angle and height found. */
		OK,
		/** The fit did not converge. */
		NON_CONVERGENCE,
		/** The radius of the wedge is too big for a curved wedge fit. */
		BIG_RADIUS
	}

	private AlgoAngleHeightCurvedWedge() {
	}
}
