/*
 * Maps an axis index to a displayed axis name and unit, from either the mechanical coder type, the
 * trajectory, or the specimen geometry, inspection face and orientation. All methods are static
 * and read nothing but their arguments, except the unit lookup, which reads the preferred distance
 * unit from the application model. Index 2 is the angular or skew axis in most mappings. An index
 * with no entry returns UNKNOW or NONE, while an unhandled coder type, geometry, face or
 * orientation throws UnsupportedOperationException. The plain getters delegate to the
 * orientation-aware ones with ALONG.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.WeldSTS;

public class AxisNameTools {

    /** return the axis name for the current axis index of the coder. */
    public static EnumAxisName getScannerAxisName(CodeurMecaNode.CoderMecaType coderMecaType, int axisIndex) {
        // A null coder type throws NullPointerException from the switch. A listed type with an
        // unknown index returns UNKNOW, but any coder type not listed throws.
        switch (coderMecaType) {
            case OneAxis:
                switch (axisIndex) {
                    case 0:
                        return EnumAxisName.FIRST_AXIS;
                    default:
                        return EnumAxisName.UNKNOW;
                }
            case TwoAxis:
                switch (axisIndex) {
                    case 0:
                        return EnumAxisName.FIRST_AXIS;
                    case 1:
                        return EnumAxisName.SECOND_AXIS;
                    default:
                        return EnumAxisName.UNKNOW;
                }
            case RollScan:
                switch (axisIndex) {
                    case 0:
                        // A roll scanner names its axes scan and increment instead of first and
                        // second.
                        return EnumAxisName.SCAN_AXIS;
                    case 1:
                        return EnumAxisName.INC_AXIS;
                    default:
                        return EnumAxisName.UNKNOW;
                }
            case BrasSinus:
                switch (axisIndex) {
                    case 0:
                        return EnumAxisName.RADIUS_AXIS;
                    case 1:
                        return EnumAxisName.THETA_AXIS;
                    case 2:
                        return EnumAxisName.THETA3_AXIS;
                    default:
                        return EnumAxisName.UNKNOW;
                }
            case Nozzle:
                // A nozzle coder swaps the first two axes of the sinus-arm coder: index 0 is theta
                // and index 1 is radius, while index 2 is THETA3 in both.
                switch (axisIndex) {
                    case 0:
                        return EnumAxisName.THETA_AXIS;
                    case 1:
                        return EnumAxisName.RADIUS_AXIS;
                    case 2:
                        return EnumAxisName.THETA3_AXIS;
                    default:
                        return EnumAxisName.UNKNOW;
                }
            default:
                throw new UnsupportedOperationException();
        }
    }

    /** return the axis name for the current axis index of the trajectory. */
    public static EnumAxisName getTrajectoryAxisName(int axisIndex) {
        // The trajectory naming does not depend on the coder type: first, second, then THETA3 for
        // index 2.
        switch (axisIndex) {
            case 0:
                return EnumAxisName.FIRST_AXIS;
            case 1:
                return EnumAxisName.SECOND_AXIS;
            case 2:
                return EnumAxisName.THETA3_AXIS;
            default:
                return EnumAxisName.UNKNOW;
        }
    }

    /** return the axis name for the current axis index of the specimen. */
    public static EnumAxisName getSpecimenAxisName(Geometrie geometrie, WeldSTS weld, EnumInspectionFace face, int axisIndex) {
        return getSpecimenOrientationAxisName(geometrie, weld, face, EnumOrientation.ALONG, axisIndex);
    }

    /** return the axis name for the current axis index with the current orientation in reference of a weld of the  specimen. */
    public static EnumAxisName getSpecimenOrientationAxisName(Geometrie geometrie, WeldSTS weld, EnumInspectionFace face, EnumOrientation orientation, int axisIndex) {
        // Box-shaped and tee-weld pieces share one mapping. The face is read only for index 0
        // ACROSS and index 1 ALONG, where P_1 faces give Y and P_2 faces give Z. For example, face
        // P_2_B with ACROSS gives Z for index 0 and X for index 1.
        if (geometrie instanceof Parallelepipede || geometrie instanceof PieceTeeWeld) {
            switch (axisIndex) {
                case 0:
                    switch (orientation) {
                        case ALONG:
                            return EnumAxisName.X_AXIS;
                        case ACROSS:
                            switch (face) {
                                case P_1_A:
                                case P_1_B:
                                    return EnumAxisName.Y_AXIS;
                                case P_2_A:
                                case P_2_B:
                                    return EnumAxisName.Z_AXIS;
                                // Faces other than the four P_1/P_2 values are not mapped and
                                // throw.
                                default:
                                    throw new UnsupportedOperationException();
                            }
                        default:
                            throw new UnsupportedOperationException();
                    }
                case 1:
                    switch (orientation) {
                        case ALONG:
                            switch (face) {
                                case P_1_A:
                                case P_1_B:
                                    return EnumAxisName.Y_AXIS;
                                case P_2_A:
                                case P_2_B:
                                    return EnumAxisName.Z_AXIS;
                                default:
                                    throw new UnsupportedOperationException();
                            }
                        case ACROSS:
                            return EnumAxisName.X_AXIS;
                        default:
                            throw new UnsupportedOperationException();
                    }
                case 2:
                    // Index 2 is the skew axis whatever the orientation and face.
                    return EnumAxisName.SKEW_AXIS;
                default:
                    // Any other index, including a negative one, returns UNKNOW without reading
                    // orientation or face.
                    return EnumAxisName.UNKNOW;
            }
        } else if (geometrie instanceof CylindreExterne) {
            // The face is not used for a cylinder. Its own orientation is combined with the
            // requested one: when both are equal, index 0 is X and index 1 is Y, otherwise they
            // swap. For example, a cylinder oriented ACROSS asked for ALONG gives Y for index 0.
            switch (((CylindreExterne) geometrie).getOrientation()) {
                case ALONG:
                    switch (axisIndex) {
                        case 0:
                            switch (orientation) {
                                case ALONG:
                                    return EnumAxisName.X_AXIS;
                                case ACROSS:
                                    return EnumAxisName.Y_AXIS;
                                default:
                                    throw new UnsupportedOperationException();
                            }
                        case 1:
                            switch (orientation) {
                                case ALONG:
                                    return EnumAxisName.Y_AXIS;
                                case ACROSS:
                                    return EnumAxisName.X_AXIS;
                                default:
                                    throw new UnsupportedOperationException();
                            }
                        case 2:
                            return EnumAxisName.SKEW_AXIS;
                        default:
                            return EnumAxisName.UNKNOW;
                    }
                case ACROSS:
                    switch (axisIndex) {
                        case 0:
                            switch (orientation) {
                                case ALONG:
                                    return EnumAxisName.Y_AXIS;
                                case ACROSS:
                                    return EnumAxisName.X_AXIS;
                                default:
                                    throw new UnsupportedOperationException();
                            }
                        case 1:
                            switch (orientation) {
                                case ALONG:
                                    return EnumAxisName.X_AXIS;
                                case ACROSS:
                                    return EnumAxisName.Y_AXIS;
                                default:
                                    throw new UnsupportedOperationException();
                            }
                        case 2:
                            return EnumAxisName.SKEW_AXIS;
                        default:
                            return EnumAxisName.UNKNOW;
                    }
                default:
                    throw new UnsupportedOperationException();
            }
        } else if (geometrie instanceof Nozzle) {
            // For a nozzle, ALONG names index 0 theta and index 1 radius, and ACROSS swaps them;
            // face is ignored.
            switch (axisIndex) {
                case 0:
                    switch (orientation) {
                        case ALONG:
                            return EnumAxisName.THETA_AXIS;
                        case ACROSS:
                            return EnumAxisName.RADIUS_AXIS;
                        default:
                            throw new UnsupportedOperationException();
                    }
                case 1:
                    switch (orientation) {
                        case ALONG:
                            return EnumAxisName.RADIUS_AXIS;
                        case ACROSS:
                            return EnumAxisName.THETA_AXIS;
                        default:
                            throw new UnsupportedOperationException();
                    }
                case 2:
                    return EnumAxisName.THETA3_AXIS;
                default:
                    return EnumAxisName.UNKNOW;
            }
        } else if (geometrie instanceof Cao2D5) {
            // 2.5D CAD geometry has no axis names, although getSpecimenOrientationAxisRawUnit does
            // give it units.
            throw new UnsupportedOperationException();
        }

        // Reached for any other geometry type and for a null geometry, since instanceof is false
        // for null.
        throw new UnsupportedOperationException();
    }

    /** return the axis unit for the current axis index of the specimen. */
    public static EnumUnit getSpecimenAxisUnit(Geometrie geometrie, int axisIndex) {
        return getSpecimenOrientationAxisUnit(geometrie, EnumOrientation.ALONG, axisIndex);
    }

    /** return the axis unit for the current axis index of the specimen, distances in the preferred distance unit. */
    public static EnumUnit getSpecimenOrientationAxisUnit(Geometrie geometrie, EnumOrientation orientation, int axisIndex) {
        EnumUnit rawUnit =  getSpecimenOrientationAxisRawUnit(geometrie, orientation, axisIndex);

        // Only millimetres are replaced, by the preferred distance unit read from the preferences
        // at every call; degrees and NONE pass through. For example, a nozzle ACROSS at index 0 is
        // raw MILIMETER and so comes back in the preferred unit.
        return rawUnit == EnumUnit.MILIMETER ? GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue() : rawUnit;
    }

    /** return the axis unit for the current axis index of the specimen, distances in millimeters. */
    public static EnumUnit getSpecimenOrientationAxisRawUnit(Geometrie geometrie, EnumOrientation orientation, int axisIndex) {
        // These three geometries ignore orientation: indices 0 and 1 are lengths, index 2 is an
        // angle and anything else has no unit.
        if (geometrie instanceof Parallelepipede || geometrie instanceof CylindreExterne || geometrie instanceof PieceTeeWeld) {
            switch (axisIndex) {
                case 0:
                case 1:
                    return EnumUnit.MILIMETER;
                case 2:
                    return EnumUnit.DEGREE;
                default:
                    return EnumUnit.NONE;
            }
        } else if (geometrie instanceof Cao2D5) {
            // Same units as the shapes above, even though the name lookup throws for this
            // geometry.
            switch (axisIndex) {
                case 0:
                case 1:
                    return EnumUnit.MILIMETER;
                case 2:
                    return EnumUnit.DEGREE;
                default:
                    return EnumUnit.NONE;
            }
        } else if (geometrie instanceof Nozzle) {
            // The nozzle units follow its names, theta in degrees and radius in millimetres. For
            // example, ALONG at index 0 gives DEGREE, matching THETA_AXIS, and ACROSS gives
            // MILIMETER, matching RADIUS_AXIS.
            switch (axisIndex) {
                case 0:
                    switch (orientation) {
                        case ALONG:
                            return EnumUnit.DEGREE;
                        case ACROSS:
                            return EnumUnit.MILIMETER;
                        default:
                            throw new UnsupportedOperationException();
                    }
                case 1:
                    switch (orientation) {
                        case ALONG:
                            return EnumUnit.MILIMETER;
                        case ACROSS:
                            return EnumUnit.DEGREE;
                        default:
                            throw new UnsupportedOperationException();
                    }
                case 2:
                    return EnumUnit.DEGREE;
                default:
                    return EnumUnit.NONE;
            }

        }
        // Any other geometry or a null one throws.
        throw new UnsupportedOperationException();
    }

}
