package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Axis positions of recorded frames from the motion trajectory and the coders of an inspection.
 * A coder axis turns coder steps into a position by dividing by its resolution (steps per unit);
 * an inverted axis counts backwards, unless the hardware applied the inversion already.
 */
public final class GekkoPosUtil {

	/** How the frames were triggered: on time, or while scanning with coders. */
	public enum ETrajectoryMode {
		Time, Scanning
	}

	private GekkoPosUtil() {
	}

	private static MotionTrajectory getTrajectory(Impact impact) {
		return impact.getReglage() == null || impact.getReglage().getMotion() == null ? null : impact.getReglage().getMotion().getTrajectory();
	}

	private static List<AxeCodeur> getCoderAxes(Impact impact) {
		Codeur codeur = impact.getPrepVerif() == null ? null : impact.getPrepVerif().getCodeur();
		return codeur == null ? Collections.<AxeCodeur>emptyList() : codeur.getAxe();
	}

	/** A trajectory whose first axis is a time axis (or without trajectory) is in time mode. */
	public static ETrajectoryMode getTrajectoryMode(Impact impact) {
		MotionTrajectory trajectory = getTrajectory(impact);
		return trajectory == null || trajectory.getFirstAxis() == null || trajectory.getFirstAxis() instanceof TrajectoryTimeAxis
				? ETrajectoryMode.Time : ETrajectoryMode.Scanning;
	}

	/** @return true when the scanning (first) axis is read from a coder */
	public static boolean isScanningEnabled(Impact impact) {
		MotionTrajectory trajectory = getTrajectory(impact);
		return trajectory != null && trajectory.getFirstAxis() instanceof TrajectoryEncodedAxis;
	}

	/** @return true when the increment (second) axis is read from a coder */
	public static boolean isIncrementEnabled(Impact impact) {
		MotionTrajectory trajectory = getTrajectory(impact);
		return trajectory != null && trajectory.getSecondAxis() instanceof TrajectoryEncodedAxis;
	}

	/** @return the indexes of the coder axes that no trajectory axis reads, in order */
	public static List<Integer> getExtraCodeurAxisIndexList(Impact impact) {
		List<Integer> used = new ArrayList<>();
		MotionTrajectory trajectory = getTrajectory(impact);
		if (trajectory != null) {
			for (TrajectoryAxis axis : new TrajectoryAxis[] { trajectory.getFirstAxis(), trajectory.getSecondAxis() })
				if (axis instanceof TrajectoryEncodedAxis) used.add(((TrajectoryEncodedAxis) axis).getInput());
		}
		List<Integer> result = new ArrayList<>();
		List<AxeCodeur> axes = getCoderAxes(impact);
		for (int i = 0; i < axes.size(); i++)
			if (!used.contains(axes.get(i).getInput())) result.add(i);
		return result;
	}

	/** @return the position of the coder axis of that index (in the inspection's coder) */
	public static IPositionExtractor getCoderPositionExtractor(Impact impact, int coderAxisIndex, boolean hardwareAxisInversion) {
		return getCoderPositionExtractor(getCoderAxes(impact).get(coderAxisIndex), hardwareAxisInversion);
	}

	/** @return the position of the coder axis */
	public static IPositionExtractor getCoderPositionExtractor(AxeCodeur axe, boolean hardwareAxisInversion) {
		return coderExtractor(axe.getInput(), axe.getResolution(), !hardwareAxisInversion && axe.isInverted(), 0.0);
	}

	/** @return the position on the scanning axis plus offset; fixed at offset without coder */
	public static IPositionExtractor getScanningPositionExtractor(Impact impact, double offset, boolean hardwareAxisInversion) {
		MotionTrajectory trajectory = getTrajectory(impact);
		return axisExtractor(impact, trajectory == null ? null : trajectory.getFirstAxis(), offset, hardwareAxisInversion);
	}

	/** @return the position on the increment axis plus offset; fixed at offset without coder */
	public static IPositionExtractor getIncrementPositionExtractor(Impact impact, double offset, boolean hardwareAxisInversion) {
		MotionTrajectory trajectory = getTrajectory(impact);
		return axisExtractor(impact, trajectory == null ? null : trajectory.getSecondAxis(), offset, hardwareAxisInversion);
	}

	private static IPositionExtractor axisExtractor(Impact impact, TrajectoryAxis axis, double offset, boolean hardwareAxisInversion) {
		if (!(axis instanceof TrajectoryEncodedAxis)) return new FixedPositionExtractor(offset);
		int input = ((TrajectoryEncodedAxis) axis).getInput();
		for (AxeCodeur axe : getCoderAxes(impact))
			if (axe.getInput() == input)
				return coderExtractor(input, axe.getResolution(), !hardwareAxisInversion && axe.isInverted(), offset);
		return coderExtractor(input, 1.0, false, offset);
	}

	private static IPositionExtractor coderExtractor(final int input, final double resolution, final boolean inverted, final double offset) {
		return (timer, coders) -> {
			if (coders == null || input < 0 || input >= coders.size()) return null;
			double position = coders.get(input) / (resolution == 0 ? 1.0 : resolution);
			return (inverted ? -position : position) + offset;
		};
	}
}
