/*
 * Converts capture review model values into the CRAPI enums of the UI model: detection and
 * threshold settings, wave types, transducer references, axis signs, scanner modes, compression
 * factors, TFM modes and specimen geometries. It also flattens shot raypaths into numeric arrays.
 * Every method is static and keeps no state, and the private constructor prevents instances. The
 * switch-based converters throw UnsupportedOperationException for any value they do not map
 * instead of falling back to a default. computeInspectionFace chains isTeeWeld and isMainGeometry
 * to choose a face.
 */
package fr.pelnenia.impact.uimodel.crapi;

import fr.pelnenia.impact.uimodel.EnumDataCompression;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumResolution;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumWaveType;
import fr.m2m.capture.review.gate.EDetectionMode;
import fr.m2m.capture.review.gate.EThresholdType;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.geometry.ILocalPoint;
import fr.m2m.capture.review.salvo.ETfmMode;
import fr.m2m.capture.review.salvo.ITofdSettings;
import fr.m2m.capture.review.scan.EAxisSign;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scanner.EScannerMode;
import fr.m2m.capture.review.specimen.EWeldOrientation;
import fr.m2m.capture.review.specimen.IAssembly;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.sweep.IRaypath;
import fr.m2m.capture.review.sweep.IShot;
import fr.m2m.capture.review.transducer.ETransducerReference;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.ITransducer;

import java.util.List;

/**
 * CRAPI conversion routines.
 */
public class CrapiTools {
	/** Private constructor. */
	private CrapiTools() {
		// Do nothing
	}

	/**
	 * Convert to CRAPI detection mode.
	 * @param detectionMode detection mode
	 * @return CRAPI detection mode
	 */
	public static EnumModeDetection computeModeDetection(EDetectionMode detectionMode) {
		EnumModeDetection modeDetection;
		// A null detectionMode makes the switch itself throw NullPointerException; unlisted
		// constants reach the default branch and throw UnsupportedOperationException.
		switch (detectionMode) {
			case MAX_PEAK:
				modeDetection = EnumModeDetection.PIC_MAX;
				break;
			case FIRST_PEAK:
				modeDetection = EnumModeDetection.PREMIER_PIC;
				break;
			case LAST_PEAK:
				modeDetection = EnumModeDetection.DERNIER_PIC;
				break;
			case MAX_THRESHOLD:
				modeDetection = EnumModeDetection.FRONT_MAX;
				break;
			case FIRST_THRESHOLD:
				modeDetection = EnumModeDetection.PREMIER_FRONT;
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return modeDetection;
	}

	/**
	 * Convert to CRAPI detection threshold type.
	 * @param thresholdType detection threshold type
	 * @return CRAPI detection threshold type
	 */
	public static EnumThresholdType computeThresholdType(EThresholdType thresholdType) {
		EnumThresholdType impactThresholdType;
		switch (thresholdType) {
			case POSITIVE:
				impactThresholdType = EnumThresholdType.POSITIVE;
				break;
			case NEGATIVE:
				impactThresholdType = EnumThresholdType.NEGATIVE;
				break;
			case ABSOLUTE:
				impactThresholdType = EnumThresholdType.ABSOLUTE;
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return impactThresholdType;
	}

	/**
	 * Convert to CRAPI wave type.
	 * @param waveType wave type
	 * @return CRAPI wave type
	 */
	public static EnumTypeOnde computeTypeOnde(EWaveType waveType) {
		EnumTypeOnde typeOnde;
		// Only LW and SW are mapped, to ONDE_L and ONDE_T respectively; any other wave type
		// throws.
		switch (waveType) {
			case LW:
				typeOnde = EnumTypeOnde.ONDE_L;
				break;
			case SW:
				typeOnde = EnumTypeOnde.ONDE_T;
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return typeOnde;
	}
	
	/**
	 * Convert axis sampling step to CRAPI resolution.
	 * @param step_mm axis sampling step in mm
	 * @return CRAPI resolution
	 */
	public static EnumResolution computeResolution(double step_mm) {
		EnumResolution resolution;
		// The comparison is exact floating-point equality, so only 0.5, 1.0 and 2.0 are accepted.
		// A step of 0.5 gives FINE, while 1.5 or a computed 0.5000001 throws.
		if (step_mm == .5) {
			resolution = EnumResolution.FINE;
		} else if (step_mm == 1.) {
			resolution = EnumResolution.STANDARD;
		} else if (step_mm == 2.) {
			resolution = EnumResolution.COARSE;
		} else {
			throw new UnsupportedOperationException();
		}
		return resolution;
	}

	/**
	 * Convert to CRAPI weld orientation.
	 * @param orientation weld orientation
	 * @return CRAPI weld orientation
	 */
	public static EnumOrientation computeOrientation(EWeldOrientation orientation) {
		EnumOrientation impactOrientation;
		switch (orientation) {
			case ALONG:
				impactOrientation = EnumOrientation.ALONG;
				break;
			case ACROSS:
				impactOrientation = EnumOrientation.ACROSS;
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return impactOrientation;
	}

	/**
	 * Convert to CRAPI transducer reference.
	 * @param transducerReference transducer reference
	 * @return CRAPI transducer reference
	 */
	public static EnumRepereSabot computeRepereSabot(ETransducerReference transducerReference) {
		EnumRepereSabot repereSabot;
		switch (transducerReference) {
			case FRONT:
				repereSabot = EnumRepereSabot.AVANT;
				break;
			case BEAM_EXIT_POINT:
				repereSabot = EnumRepereSabot.EMERGENCE;
				break;
			case BACK:
				repereSabot = EnumRepereSabot.ARRIERE;
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return repereSabot;
	}

	/**
	 * Convert to CRAPI scan inverted axis.
	 * @param axisSign axis sign
	 * @return CRAPI inverted axis
	 */
	public static boolean computeInverted(EAxisSign axisSign) {
		boolean inverted;
		// Only POSITIVE and NEGATIVE are handled; any other sign throws rather than defaulting to
		// not inverted.
		switch (axisSign) {
			case POSITIVE:
				inverted = false;
				break;
			case NEGATIVE:
				inverted = true;
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return inverted;
	}

	/** Flatten each shot's raypath into (x, y, z, time) quadruples; empty when the shot has no raypath. */
	public static double[][] computeTrajets(List<IShot> shots) {
		// There is one row per shot, in list order, so trajets[i] always belongs to shots.get(i).
		double[][] trajets = new double[shots.size()][];
		for (int idxShot = 0; idxShot < shots.size(); idxShot++) {
			IShot shot = shots.get(idxShot);
			IRaypath raypath = shot.getRaypath();
			if (raypath != null) {
				List<ILocalPoint> points = raypath.getPoints();
				List<Double> times = raypath.getTimes();
				// Each point takes four slots. With 3 points the row holds 12 doubles, and point 2
				// fills indices 8 to 11 with x, y, z and time.
				double[] trajet = new double[4 * points.size()];
				for (int idxPoint = 0; idxPoint < points.size(); idxPoint++) {
					ILocalPoint point = points.get(idxPoint);
					// times is read at the same index as points, so it must hold a non-null time
					// for each point; each Double is unboxed when stored.
					Double time = times.get(idxPoint);
					int idxTrajet = idxPoint * 4;
					trajet[idxTrajet + 0] = point.getX();
					trajet[idxTrajet + 1] = point.getY();
					trajet[idxTrajet + 2] = point.getZ();
					trajet[idxTrajet + 3] = time;
				}
				trajets[idxShot] = trajet;
			} else {
				// A shot without a raypath gets an empty row rather than null, so every row of the
				// result can be read for its length.
				trajets[idxShot] = new double[0];
			}
		}
		return trajets;
	}

    /**
     * QUADRATURE and CLOCK_DIR map to the constants of the same name; other scanner modes throw.
     */
    public static EnumMode computeMode(EScannerMode scannerMode) {
        EnumMode mode;
        switch (scannerMode) {
            case QUADRATURE:
                mode = EnumMode.QUADRATURE;
                break;
            case CLOCK_DIR:
                mode = EnumMode.CLOCK_DIR;
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return mode;
    }

    public static EnumDataCompression computeDataCompression(int compressionFactor) {
        EnumDataCompression dataCompression;
        // Only the factors 1, 2, 4, 8, 16 and 32 are accepted, with 1 meaning NONE; a factor such
        // as 3 or 64 throws.
        switch (compressionFactor) {
            case 1:
                dataCompression = EnumDataCompression.NONE;
                break;
            case 2:
                dataCompression = EnumDataCompression.X_2;
                break;
            case 4:
                dataCompression = EnumDataCompression.X_4;
                break;
            case 8:
                dataCompression = EnumDataCompression.X_8;
                break;
            case 16:
                dataCompression = EnumDataCompression.X_16;
                break;
            case 32:
                dataCompression = EnumDataCompression.X_32;
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return dataCompression;
    }

	/** Check whether the geometry is a nozzle, an assembly of two cylinders. */
	public static boolean isNozzle(IGeometry geometry) {
		boolean isNozzle = false;
		// Both members of the assembly are dereferenced, so an assembly must supply non-null main
		// and secondary geometries. A geometry that is not an assembly is simply not a nozzle.
		if (geometry.asAssembly() != null) {
			IAssembly assembly = geometry.asAssembly();

			// Check if assembly is nozzle
			IGeometry mainGeometry = assembly.getMainGeometry();
			IGeometry secondaryGeometry = assembly.getSecondaryGeometry();
			isNozzle = (mainGeometry.asCylinder() != null) && (secondaryGeometry.asCylinder() != null);
		}

		return isNozzle;
	}

    /**
     * Runs the same test as isNozzle but requires both assembly members to be planes; a geometry
     * that is not an assembly returns false.
     */
    public static boolean isTeeWeld(IGeometry geometry) {
        boolean isNozzle = false;
        if (geometry.asAssembly() != null) {
            IAssembly assembly = geometry.asAssembly();

            // Check if assembly is a tee weld (two planes)
            IGeometry mainGeometry = assembly.getMainGeometry();
            IGeometry secondaryGeometry = assembly.getSecondaryGeometry();
            isNozzle = (mainGeometry.asPlane() != null) && (secondaryGeometry.asPlane() != null);
        }

        return isNozzle;
    }

	/**
	 * Geometries are compared by reference, not equals, so the argument must be the very main or
	 * secondary object of the assembly. If both members are the same object, the main check wins,
	 * and an unrelated geometry throws.
	 */
	public static boolean isMainGeometry(IGeometry geometry, IAssembly assembly) {
		boolean result;
		IGeometry mainGeometry = assembly.getMainGeometry();
		IGeometry secondaryGeometry = assembly.getSecondaryGeometry();

		if (geometry == mainGeometry) {
			result = true;
		} else if (geometry == secondaryGeometry) {
			result = false;
		} else {
			throw new UnsupportedOperationException();
		}

		return result;
	}

	public static EnumInspectionFace computeInspectionFace(IScan scan, ITransducer transducer, IGeometry geometry) {
		EnumInspectionFace inspectionFace;
		// Only tee welds distinguish faces. The main geometry gives P_1_A on TOP and P_1_B on
		// BOTTOM, and the secondary gives P_2_A and P_2_B. Every other geometry gets P_1_A without
		// the scan being consulted.
		if (CrapiTools.isTeeWeld(geometry)) {
			// The geometry the scan inspects for this transducer must be one of the assembly's two
			// members, otherwise isMainGeometry throws.
			boolean mainGeometryInspected = CrapiTools.isMainGeometry(scan.getInspectedGeometry(transducer), geometry.asAssembly());
			switch (scan.getInspectedFace(transducer)) {
				case TOP:
					inspectionFace = mainGeometryInspected ? EnumInspectionFace.P_1_A : EnumInspectionFace.P_2_A;
					break;
				case BOTTOM:
					inspectionFace = mainGeometryInspected ? EnumInspectionFace.P_1_B : EnumInspectionFace.P_2_B;
					break;
				default:
					throw new UnsupportedOperationException();
			}
		} else {
			inspectionFace = EnumInspectionFace.P_1_A;
		}
        return inspectionFace;
	}

    public static int computeSpecimenInputIndex(ITransducer transducer) {
        // Returns 1 when the transducer has a wedge and 0 otherwise.
        return transducer.getWedge() != null ? 1 : 0;
    }

	public static EnumWaveType computeWaveType(ITofdSettings tofdSettings) {
    	IGate backWallEchoGate = tofdSettings.getBackWallEchoGate();
        IGate lateralWaveGate = tofdSettings.getLateralWaveGate();
        EnumWaveType waveType;
        // Both gates give BOTH, only the back wall gate gives BACKWALL and only the lateral wave
        // gate gives LATERAL. Settings with neither gate throw.
        if (backWallEchoGate != null) {
            waveType = lateralWaveGate != null ? EnumWaveType.BOTH : EnumWaveType.BACKWALL;
        } else if (lateralWaveGate != null) {
            waveType = EnumWaveType.LATERAL;
        } else {
            throw new UnsupportedOperationException();
        }
        return waveType;
    }

	public static EnumFTPMode computeFTPMode(ETfmMode tfmMode) {
        EnumFTPMode ftpMode;
        // Each TFM mode maps to the FTP constant of the same name; any mode without a case here
        // throws.
        switch (tfmMode) {
            case LL:
                ftpMode = EnumFTPMode.LL;
                break;
            case TT:
                ftpMode = EnumFTPMode.TT;
                break;
            case LLL:
                ftpMode = EnumFTPMode.LLL;
                break;
            case TTT:
                ftpMode = EnumFTPMode.TTT;
                break;
            case LLLL:
                ftpMode = EnumFTPMode.LLLL;
                break;
            case TTTT:
                ftpMode = EnumFTPMode.TTTT;
                break;
            case LLLLL:
                ftpMode = EnumFTPMode.LLLLL;
                break;
            case TTTTT:
                ftpMode = EnumFTPMode.TTTTT;
                break;
            case TLT:
                ftpMode = EnumFTPMode.TLT;
                break;
            case TLL:
                ftpMode = EnumFTPMode.TLL;
                break;
            case LTT:
                ftpMode = EnumFTPMode.LTT;
                break;
            case LLT:
                ftpMode = EnumFTPMode.LLT;
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return ftpMode;
    }
}
