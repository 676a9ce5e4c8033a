/*
 * Checks of ImpactTools' counting and classification rules on small hand-built salvos. The salvo
 * helper wraps a scan in a CalibrationBalayage on a Rafale, which is the path through which
 * ImpactTools reaches the scan. Each test changes the scan in place after wrapping it, so later
 * asserts see the new settings through the same salvo. The gate, compression and material tests
 * call static helpers directly with plain values.
 */
package fr.pelnenia.impact.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumCompressionMode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.JobRecording;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/** Rules over the model that the settings, calibration and analysis screens rest on. */
class ImpactToolsTest {

	/**
	 * Only the scan is set; other salvo fields stay at their defaults.
	 */
	private static Rafale salvo(Balayage balayage) {
		CalibrationBalayage calibration = new CalibrationBalayage();
		calibration.setBalayage(balayage);
		Rafale rafale = new Rafale();
		rafale.setCalibTirs(calibration);
		return rafale;
	}

	/**
	 * All sectorial scans here use the ONDE_T wave type, which getTypeOnde must then report for
	 * the salvo.
	 */
	private static BalayageSectoriel sectorial(double from, double to, double step) {
		BalayageSectoriel s = new BalayageSectoriel();
		s.setAngleDebut(from);
		s.setAngleFin(to);
		s.setPasAngulaire(step);
		s.setTypeOnde(EnumTypeOnde.ONDE_T);
		return s;
	}

	@Test
	void sectorialScanFiresOneShotPerAngleInEachSkewPlane() {
		BalayageSectoriel s = sectorial(40, 70, 1);
		Rafale rafale = salvo(s);
		assertTrue(ImpactTools.isBalayageSectoriel(rafale));
		assertFalse(ImpactTools.isBalayageElectronique(rafale) || ImpactTools.isBalayageFTP(rafale) || ImpactTools.isMono(rafale));
		// One shot per angle from 40 to 70 at 1 degree steps: (70 - 40) / 1 + 1 = 31.
		assertEquals(31, ImpactTools.getShotCount(rafale));
		assertEquals(1, ImpactTools.getSequenceCount(rafale));
		assertFalse(ImpactTools.isBalayageSkewed(rafale));

		Desorientation skew = new Desorientation();
		skew.setNbPlan(3);
		skew.setAngleDebut(-10);
		skew.setPasAngulaire(10);
		s.setDesorientation(skew);
		// The skew is added to the scan already held by the salvo, so no new salvo is needed.
		assertTrue(ImpactTools.isBalayageSkewed(rafale));
		assertEquals(3, ImpactTools.getSkewCount(rafale));
		// Three skew planes of 31 shots each: 3 * 31 = 93.
		assertEquals(93, ImpactTools.computeNbTirs(rafale));
		// Shot index 30 is the last one: 40 + 30 * 1 = 70.
		assertEquals(70.0, NativeRaypathTools.getShotAngle(s, 30));
		assertEquals(EnumTypeOnde.ONDE_T, ImpactTools.getTypeOnde(rafale));
	}

	@Test
	void linearScanMovesItsApertureByItsStep() {
		BalayageElectronique e = new BalayageElectronique();
		e.setPremierElement(1);
		e.setDernierElement(64);
		e.setOuverture(16);
		e.setPas(1);
		Rafale rafale = salvo(e);
		// Elements 1 to 64 with an aperture of 16 moved by 1: (64 - 16) / 1 + 1 = 49 positions.
		assertEquals(49, ImpactTools.getSequenceCount(rafale));
		assertEquals(1, ImpactTools.getShotCount(rafale));
		// The angle was never set, so it keeps its default, and the scan counts as L0.
		assertTrue(ImpactTools.isBalayageL0(rafale));
		e.setPas(2);
		e.setAngle(45);
		// With a step of 2: (64 - 16) / 2 + 1 = 25 positions.
		assertEquals(25, ImpactTools.getSequenceCount(rafale));
		assertTrue(ImpactTools.isBalayageLinearAngled(rafale));
		assertEquals(16, ImpactTools.getAperture(e));
	}

	@Test
	void deltaGateIdsNameAPairOfGates() {
		int delta = ImpactTools.getDeltaGateId(0, 2);
		// A delta identifier must not be mistaken for a plain gate number such as 2.
		assertTrue(ImpactTools.isDeltaGateId(delta));
		assertFalse(ImpactTools.isDeltaGateId(2));
		assertEquals(0, ImpactTools.getDeltaFirstGateId(delta));
		assertEquals(2, ImpactTools.getDeltaSecondGateId(delta));
		List<Integer> deltas = new ArrayList<>();
		ImpactTools.getDeltaGateIds(3).forEach(deltas::add);
		// Three gates give three pairs, ordered by first gate and then by second gate.
		assertEquals(List.of(ImpactTools.getDeltaGateId(0, 1), ImpactTools.getDeltaGateId(0, 2), ImpactTools.getDeltaGateId(1, 2)), deltas);
		// the synchronisation gate and the digitized signal (32, recorded with the gates) have no delta
		Set<Integer> withSynchro = new TreeSet<>(List.of(0, ImpactTools.SYNCHRO_GATE_ID, 32));
		// Once the synchronisation gate and 32 are left out, only gate 0 is left, so no pair can
		// be formed.
		assertFalse(ImpactTools.getDeltaGateIds(withSynchro).iterator().hasNext());
	}

	@Test
	void compressionKeepsEnoughSamplesPerPeriod() {
		JobRecording recording = new JobRecording();
		recording.setCompressionMode(EnumCompressionMode.OPTIMIZED);
		// 100 MHz sampling of a 5 MHz probe, at least 4 samples a period: 20/4 = 5 -> power of two 4
		assertEquals(4, ImpactTools.getCompressionFactor(5, 100, recording, 4));
		recording.setCompressionMode(EnumCompressionMode.HIGH_RESOLUTION);
		// High resolution keeps every sample whatever the frequencies.
		assertEquals(1, ImpactTools.getCompressionFactor(5, 100, recording, 4));
		recording.setCompressionMode(EnumCompressionMode.MANUAL);
		recording.setFactorCompression(8);
		// Manual mode returns the stored factor of 8, not the value of 20 / 4 computed from the
		// frequencies.
		assertEquals(8, ImpactTools.getCompressionFactor(5, 100, recording, 4));
	}

	@Test
	void speedsAndWaveTypesComeFromTheMaterial() {
		Materiau steel = new Materiau();
		steel.setVitesseOndeL(5900);
		steel.setVitesseOndeT(3240);
		assertEquals(3240, ImpactTools.getSpecimenSpeed(steel, EnumTypeOnde.ONDE_T));
		assertEquals(5900, ImpactTools.getSpecimenSpeed(steel, EnumTypeOnde.ONDE_L));
		assertEquals(1, ImpactTools.getTypeOndeMask(EnumTypeOnde.ONDE_L));
		assertEquals(2, ImpactTools.getTypeOndeMask(EnumTypeOnde.ONDE_T));
		// The extra flag adds the L bit to the T bit: 2 | 1 = 3.
		assertEquals(3, ImpactTools.getTypeOndeMask(EnumTypeOnde.ONDE_T, true));
	}
}
