package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.node.model.MotionTriggerNode.TriggerType;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode.TrajectoryAxisType;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.EnumTypeTrajectory;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;

/**
 * Trajectory set automatically from the scanner: without coder the acquisition is timed and
 * triggered in time; with a coder the first axis is encoded and triggered by the axis; a
 * two-axes scanner also encodes the second axis, a one-axis scanner increments it (none for TOFD).
 */
public final class CaptureAutoTools {

	private CaptureAutoTools() {
	}

	private static boolean encoded(Codeur codeur) {
		return codeur instanceof CodeurMeca && codeur.getAxe() != null && !codeur.getAxe().isEmpty();
	}

	public static TriggerType getTrajectoryAutoTriggerType(Codeur codeur) {
		return encoded(codeur) ? TriggerType.Axis : TriggerType.Time;
	}

	public static EnumTypeTrajectory getTrajectoryAutoType(Codeur codeur) {
		return encoded(codeur) ? EnumTypeTrajectory.ENCODED : EnumTypeTrajectory.TIME;
	}

	public static TrajectoryAxisType getTrajectoryAutoFirstAxisType(Codeur codeur) {
		return encoded(codeur) ? TrajectoryAxisType.Encoded : TrajectoryAxisType.Time;
	}

	public static TrajectoryAxisType getTrajectoryAutoSecondAxisType(Codeur codeur, boolean containsTOFD) {
		if (codeur instanceof TwoAxisCoder && codeur.getAxe() != null && codeur.getAxe().size() > 1)
			return TrajectoryAxisType.Encoded;
		return encoded(codeur) && !containsTOFD ? TrajectoryAxisType.Increment : TrajectoryAxisType.None;
	}
}
