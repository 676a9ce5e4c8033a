package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoundpathRange;

/**
 * Recorded gates of a salvo of an inspection. Gate id 31 is the synchro gate.
 */
public final class CaptureGateUtil {

	/** How a gate's range is given: in time of flight along the sound path, or in true depth. */
	public enum EGateRangeType {
		SOUNDPATH, TRUE_DEPTH
	}

	public static final int SYNCHRO_GATE_ID = 31;

	private CaptureGateUtil() {
	}

	/** @return the gate, null when the salvo has none with that id */
	static Porte getGate(Impact impact, int salvoId, int gateId) {
		Portes portes = CaptureConfigUtil.getRafale(impact, salvoId).getPortes();
		if (portes == null) return null;
		if (gateId == SYNCHRO_GATE_ID) return portes.getPorteSynchro();
		for (Porte porte : portes.getPorte())
			if (porte.getId() == gateId) return porte;
		return null;
	}

	private static Porte requireGate(Impact impact, int salvoId, int gateId) {
		Porte porte = getGate(impact, salvoId, gateId);
		if (porte == null) throw new IllegalArgumentException("No gate " + gateId + " in salvo " + salvoId);
		return porte;
	}

	public static EGateRangeType getGateRangeType(Impact impact, int salvoId, int gateId) {
		return requireGate(impact, salvoId, gateId).getRange() instanceof DepthRange ? EGateRangeType.TRUE_DEPTH : EGateRangeType.SOUNDPATH;
	}

	/** @return the gate start: a time (µs) for a sound-path gate, a depth (mm) for a true-depth one */
	public static double getGateStart(Impact impact, int salvoId, int gateId) {
		Range range = requireGate(impact, salvoId, gateId).getRange();
		if (range instanceof DepthRange) return ((DepthRange) range).getStart();
		return range instanceof SoundpathRange ? ((SoundpathRange) range).getStart() : 0.0;
	}

	/** @return the gate end, in the unit of getGateStart */
	public static double getGateEnd(Impact impact, int salvoId, int gateId) {
		Range range = requireGate(impact, salvoId, gateId).getRange();
		if (range instanceof DepthRange) return ((DepthRange) range).getEnd();
		return range instanceof SoundpathRange ? ((SoundpathRange) range).getEnd() : 0.0;
	}

	/** @return true when the gate starts from the echo found by another gate */
	public static boolean isGateSynchronized(Impact impact, int salvoId, int gateId) {
		Porte porte = getGate(impact, salvoId, gateId);
		return porte != null && porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE;
	}

	public static int getSynchronizingGateId(Impact impact, int salvoId, int gateId) {
		return requireGate(impact, salvoId, gateId).getSynchroId();
	}

	/** @return the signal compression factor of the salvo's recording (at least 1) */
	public static int getGateCompressionFactor(Impact impact, int salvoId) {
		return Math.max(1, (int) Math.round(CaptureConfigUtil.getRafale(impact, salvoId).getRafaleParamAcq().getFactorCompression()));
	}
}
