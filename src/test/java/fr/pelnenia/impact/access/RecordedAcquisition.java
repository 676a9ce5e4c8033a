package fr.pelnenia.impact.access;

import fr.pelnenia.impact.access.dataAccess.GateDataAccess;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Reglage;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.hal.access.EmuDataFile;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

/**
 * A small recorded inspection for the data access tests: one sector-scan salvo of 3 shots (40 to
 * 60 degrees by 10), scanned on coder input 0 (2 steps per mm) from 0 to 4 mm by 1 mm; gate 1
 * recorded with 20 samples per shot at 0.1 µs from 10 µs. Frame f is at coder value 2 * f (f mm);
 * its shot s has a single echo, at sample f + s, of amplitude 10 * (f + 1) + s. The file is
 * written in the emulated device's format and read back as the review reads it.
 */
final class RecordedAcquisition {

	static final int GATE_ID = 1;
	static final int SAMPLES = 20;
	static final int SHOTS = 3;
	static final float START = 10f;
	static final float PERIOD = 0.1f;

	static float amplitude(int frame, int shot) {
		return 10 * (frame + 1) + shot;
	}

	/** Records frames at the given coder values and reads the file back. */
	static IFrameAccess record(File file, int... coderValues) throws IOException {
		return recordShots(file, SHOTS, coderValues);
	}

	/** Records frames of shotCount shots at the given coder values and reads the file back. */
	static IFrameAccess recordShots(File file, int shotCount, int... coderValues) throws IOException {
		EmuDataFile.SalvoLayout layout = new EmuDataFile.SalvoLayout(shotCount, false);
		layout.addData(GATE_ID, SAMPLES, Collections.singleton(1));
		EmuDataFile recording = new EmuDataFile(Collections.singletonList(layout));
		for (int f = 0; f < coderValues.length; f++) {
			float[] samples = new float[shotCount * SAMPLES];
			for (int s = 0; s < shotCount; s++) samples[s * SAMPLES + (f + s) % SAMPLES] = amplitude(f, s);
			recording.addFrame(f, new int[] { coderValues[f] }, samples);
		}
		recording.write(file);
		return EmuDataFile.read(file);
	}

	static GateDataAccess gate(IFrameAccess frameAccess) {
		int shots = frameAccess.getFrameInfo().getShotCount(0);
		return new GateDataAccess(frameAccess, new TriggerCacheAccess(frameAccess), new HardwareInfoProperties(), false, 0, GATE_ID,
				FloatListTools.nplicate(START, shots), FloatListTools.nplicate(START + SAMPLES * PERIOD, shots), PERIOD, 1);
	}

	static Impact impact() {
		return impact(1);
	}

	/** The inspection settings, the sector scan having skewCount skew planes. */
	static Impact impact(int skewCount) {
		BalayageSectoriel sector = new BalayageSectoriel();
		sector.setAngleDebut(40);
		sector.setAngleFin(60);
		sector.setPasAngulaire(10);
		Desorientation skews = new Desorientation();
		skews.setNbPlan(skewCount);
		sector.setDesorientation(skews);
		CalibrationBalayage calibration = new CalibrationBalayage();
		calibration.setBalayage(sector);
		Rafale rafale = new Rafale();
		rafale.setCalibTirs(calibration);
		Rafales rafales = new Rafales();
		rafales.getRafale().add(rafale);
		Calibration cal = new Calibration();
		cal.setRafales(rafales);

		TrajectoryEncodedAxis scan = new TrajectoryEncodedAxis();
		scan.setInput(0);
		scan.setStart(0);
		scan.setEnd(4);
		scan.setStep(1);
		MotionTrajectory trajectory = new MotionTrajectory();
		trajectory.setFirstAxis(scan);
		Motion motion = new Motion();
		motion.setTrajectory(trajectory);
		Reglage reglage = new Reglage();
		reglage.setMotion(motion);

		AxeCodeur axe = new AxeCodeur();
		axe.setInput(0);
		axe.setResolution(2);
		OneAxisCoder coder = new OneAxisCoder();
		coder.getAxe().addAll(Arrays.asList(axe));
		PrepVerif prepVerif = new PrepVerif();
		prepVerif.setCodeur(coder);

		Impact impact = new Impact();
		impact.setCalibration(cal);
		impact.setReglage(reglage);
		impact.setPrepVerif(prepVerif);
		return impact;
	}

	private RecordedAcquisition() {
	}
}
