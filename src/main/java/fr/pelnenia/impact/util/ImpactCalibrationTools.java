package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rules of the amplitude calibrations (DAC/TCG curves, beam balancing) and of the TCG files that
 * carry one salvo's calibration to another salvo.
 */
public final class ImpactCalibrationTools {

	/** Kind of amplitude calibration of a salvo. */
	public enum TypeMode {
		MONO,
		MULTI,
		MANUAL
	}

	/** Whether a TCG calibrated on a salvo suits another one, and why not. */
	public enum EnumCompatibleTcg {
		COMPATIBLE,
		DIFFERENT_SALVO,
		DIFFERENT_NB_SHOT,
		DIFFERENT_GATE_SYNCHRO
	}

	private ImpactCalibrationTools() {
	}

	/** A curve (DAC or TCG) with at least one point. */
	public static boolean hasDac(CalibrationAmplitude calibration) {
		if (calibration == null || calibration.getDac() == null || calibration.getDac().getCurve() == null)
			return false;
		for (Curve c : calibration.getDac().getCurve())
			if (c.getNbPoints() > 0 || (c.getGains() != null && !c.getGains().isEmpty()))
				return true;
		return false;
	}

	/** A time corrected gain: curves of a multi element calibration in use. */
	public static boolean hasTCG(CalibrationAmplitudeMulti calibration) {
		return calibration != null && calibration.isOn() && hasDac(calibration);
	}

	/** Curves entered by hand: a multi element calibration with a curve but no zone it was computed from (one curve for every shot). */
	public static boolean isManual(CalibrationAmplitude calibration) {
		return calibration instanceof CalibrationAmplitudeMulti && hasDac(calibration) && ((CalibrationAmplitudeMulti) calibration).getZones().isEmpty();
	}

	public static boolean hasBalancedBeam(CalibrationAmplitudeMulti calibration) {
		return calibration != null && calibration.getBeamBalancing() != null && calibration.getBeamBalancing().getBeam() != null
				&& !calibration.getBeamBalancing().getBeam().isEmpty();
	}

	/** The salvo's amplitude calibration is in use. */
	public static boolean hasCalibrationAmplitudeOn(Rafale rafale) {
		return rafale != null && rafale.getCalibAmplitude() != null && rafale.getCalibAmplitude().isOn();
	}

	/** Beams measured (the others are interpolated between them), by shot. */
	public static List<Beam> getNonInterpolatedBeams(BeamBalancing beamBalancing) {
		if (beamBalancing == null || beamBalancing.getBeam() == null)
			return Collections.emptyList();
		List<Beam> beams = new ArrayList<>(beamBalancing.getBeam());
		beams.sort((a, b) -> Integer.compare(a.getShotId(), b.getShotId()));
		return beams;
	}

	/**
	 * Gain (dB) added to each shot of each skew by the beam balancing, none without a balancing in
	 * use: the gain of a balanced beam on its shot, interpolated between the balanced beams on the
	 * others (that of the nearest one beyond them).
	 */
	public static double[] getBeamBalancingGains(BeamBalancing beamBalancing, boolean calibrationOn, int shotCount, int skewCount) {
		int shots = Math.max(0, shotCount);
		double[] gains = new double[shots * Math.max(1, skewCount)];
		List<Beam> beams = getNonInterpolatedBeams(beamBalancing);
		if (!calibrationOn || beams.isEmpty())
			return gains;
		for (int shot = 0, next = 0; shot < shots; shot++) {
			while (next < beams.size() && beams.get(next).getShotId() < shot)
				next++;
			Beam after = beams.get(Math.min(next, beams.size() - 1)), before = beams.get(Math.max(next - 1, 0));
			double g = after.getGain();
			if (next > 0 && next < beams.size() && after.getShotId() != shot)
				g = before.getGain() + (after.getGain() - before.getGain()) * (shot - before.getShotId()) / (after.getShotId() - before.getShotId());
			for (int i = shot; i < gains.length; i += shots)
				gains[i] = g;
		}
		return gains;
	}

	/** Amplitude (%) of a curve point of gain (dB) relative to the reference threshold seuil (dB): 100 % at the threshold. */
	public static double dbToPercent(double gain, double seuil) {
		return 100.0 * Math.pow(10, (seuil - gain) / 20.0);
	}

	/** Time (µs) between two TCG points of a mono element: ratio periods of the transducer frequency. */
	public static double getDeltaTof(Transducer transducer, double ratio) {
		double f = transducer == null || transducer.getSonde() == null ? 0 : transducer.getSonde().getFreqCentrale();
		return f <= 0 ? 0 : ratio / f;
	}

	private static Class<?> scanKind(Rafale rafale) {
		Balayage b = ImpactTools.getBalayage(rafale);
		return b == null ? null : b.getClass();
	}

	/** Same first element, last element and aperture (electronic or compound scans), same element count otherwise. */
	public static boolean isSameAperture(Rafale a, Rafale b) {
		Balayage ba = ImpactTools.getBalayage(a), bb = ImpactTools.getBalayage(b);
		if (ba instanceof BalayageElectronique && bb instanceof BalayageElectronique) {
			BalayageElectronique ea = (BalayageElectronique) ba, eb = (BalayageElectronique) bb;
			return ea.getOuverture() == eb.getOuverture() && ea.getPremierElement() == eb.getPremierElement() && ea.getDernierElement() == eb.getDernierElement();
		}
		if (ba instanceof BalayageCompound && bb instanceof BalayageCompound) {
			BalayageCompound ca = (BalayageCompound) ba, cb = (BalayageCompound) bb;
			return ca.getOuverture() == cb.getOuverture() && ca.getPremierElement() == cb.getPremierElement() && ca.getDernierElement() == cb.getDernierElement();
		}
		return ImpactTools.computeNbElements(a.getTransducerEmission()) == ImpactTools.computeNbElements(b.getTransducerEmission());
	}

	/** Same wave type and the same angle for every shot. */
	public static boolean isSameAngles(Rafale a, Rafale b) {
		if (ImpactTools.getTypeOnde(a) != ImpactTools.getTypeOnde(b) || ImpactTools.getShotCount(a) != ImpactTools.getShotCount(b))
			return false;
		for (int i = 0; i < ImpactTools.getShotCount(a); i++)
			if (Math.abs(NativeRaypathTools.shotAngle(a, i) - NativeRaypathTools.shotAngle(b, i)) > 1e-6)
				return false;
		return true;
	}

	/**
	 * A TCG of the salvo tcg suits the salvo current when both have the same kind of scan, the same
	 * shot count and the same interface synchronisation; a manual calibration of the application
	 * itself always suits.
	 */
	public static EnumCompatibleTcg matchTcg(boolean external, TypeMode mode, Rafale current, Rafale tcg) {
		if (!external && mode == TypeMode.MANUAL)
			return EnumCompatibleTcg.COMPATIBLE;
		if (current == null || tcg == null || scanKind(current) != scanKind(tcg) || ImpactTools.isMono(current) != ImpactTools.isMono(tcg))
			return EnumCompatibleTcg.DIFFERENT_SALVO;
		if (ImpactTools.computeNbTirs(current) != ImpactTools.computeNbTirs(tcg))
			return EnumCompatibleTcg.DIFFERENT_NB_SHOT;
		if (GateTools.hasSynchroL0(current) != GateTools.hasSynchroL0(tcg))
			return EnumCompatibleTcg.DIFFERENT_GATE_SYNCHRO;
		return EnumCompatibleTcg.COMPATIBLE;
	}

	/** Model of a TCG file: a copy of the model holding only that salvo. */
	public static Impact makeTcgModel(Rafale rafale, Impact impact) {
		Impact copy = impact.deepClone();
		List<Rafale> rafales = copy.getCalibration().getRafales().getRafale();
		rafales.clear();
		rafales.add(rafale.deepClone());
		return copy;
	}
}
