package fr.pelnenia.impact.context;

import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;

/**
 * Rules of the motion settings shared by the screens and summaries.
 */
public final class MotionContext {

    private MotionContext() {
    }

    /**
     * Unit of the transducer offsets along an axis of the trajectory (0: scan axis, 1: index axis):
     * the unit of the axis (encoded or increment axis; millimetres for a time axis or no axis),
     * except that an angular axis gives angular offsets only around a cylinder: over any other
     * specimen geometry its offsets are lengths (millimetres).
     */
    public static EnumUnit computeOffsetUnit(MotionTrajectory trajectory, Geometrie geometrie, int axisIndex) {
        TrajectoryAxis axis = trajectory == null ? null : (axisIndex == 0 ? trajectory.getFirstAxis() : trajectory.getSecondAxis());
        EnumUnit unit = null;
        if (axis instanceof TrajectoryEncodedAxis) {
            unit = ((TrajectoryEncodedAxis) axis).getUnit();
        } else if (axis instanceof TrajectoryIncrementAxis) {
            unit = ((TrajectoryIncrementAxis) axis).getUnit();
        }
        if (unit == null) {
            return EnumUnit.MILIMETER;
        }
        if (unit == EnumUnit.DEGREE) {
            return geometrie instanceof CylindreExterne ? EnumUnit.DEGREE : EnumUnit.MILIMETER;
        }
        return unit == EnumUnit.INCH ? EnumUnit.INCH : EnumUnit.MILIMETER;
    }
}
