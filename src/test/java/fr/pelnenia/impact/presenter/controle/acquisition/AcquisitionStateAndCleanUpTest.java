/*
 * Two independent checks. One covers the FSM that drives the acquisition screen's states: only
 * declared transitions run and publish a new state. The other covers CaptureCleanUpManager run
 * over three inspection folders, one of them absent, where one failure must not stop the rest.
 */
package fr.pelnenia.impact.presenter.controle.acquisition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.FSM;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The state machine of the acquisition screen (play, record, stop) and the clean-up of recorded inspections
 * launched from the home screen.
 */
class AcquisitionStateAndCleanUpTest {

	@TempDir
	Path dir;

	@Test
	void onlyDeclaredTransitionsRunTheirActionAndChangeTheState() {
		List<String> log = new ArrayList<>();
		// The machine starts in EInitialState, and each transition added carries the action to run
		// when it is taken.
		FSM<EnumAcquisitionState> fsm = new FSM<>(EnumAcquisitionState.EInitialState);
		fsm.addTransition(EnumAcquisitionState.EInitialState, EnumAcquisitionState.ETimerPlayState, () -> log.add("start"));
		fsm.addTransition(EnumAcquisitionState.ETimerPlayState, EnumAcquisitionState.ERecordState, () -> log.add("resume"));
		fsm.addTransition(EnumAcquisitionState.ERecordState, EnumAcquisitionState.EPreStopRecordState, () -> log.add("stop"));
		List<Object> seen = new ArrayList<>();
		// The listener records each state the node publishes, so refused transitions must leave no
		// trace here.
		fsm.getStateNode().addPropertyChangeListener("value", e -> seen.add(e.getNewValue()));

		// A transition that was not declared returns false: the state stays unchanged and no
		// action runs.
		assertFalse(fsm.setState(EnumAcquisitionState.ERecordState), "record needs play first");
		assertEquals(EnumAcquisitionState.EInitialState, fsm.getState());
		assertTrue(fsm.setState(EnumAcquisitionState.ETimerPlayState));
		assertTrue(fsm.setState(EnumAcquisitionState.ERecordState));
		// Even a move to the current state needs a declared transition; none exists here, so the
		// log holds one entry per step taken.
		assertFalse(fsm.setState(EnumAcquisitionState.ERecordState), "no self transition declared: nothing runs");
		assertTrue(fsm.setState(EnumAcquisitionState.EPreStopRecordState));

		assertEquals(Arrays.asList("start", "resume", "stop"), log);
		assertEquals(Arrays.asList(EnumAcquisitionState.ETimerPlayState, EnumAcquisitionState.ERecordState, EnumAcquisitionState.EPreStopRecordState), seen);
	}

	@Test
	void cleanUpWritesTheFramesListAndReportsMissingInspections() throws Exception {
		InspectionImpactDataFile recorded = new InspectionImpactDataFile(dir.resolve("weld_1").toFile());
		Files.createDirectories(recorded.getRootFile().toPath());
		// weld_1 gets a folder and a frames list written as 7, 3. weld_2 gets only a folder, and
		// gone gets nothing on disk.
		recorded.getBuilderFramesListFile().buildFileFromList(Arrays.asList(7, 3));
		InspectionImpactDataFile recorded2 = new InspectionImpactDataFile(dir.resolve("weld_2").toFile());
		Files.createDirectories(recorded2.getRootFile().toPath());
		InspectionImpactDataFile missing = new InspectionImpactDataFile(dir.resolve("gone").toFile());

		List<String> failures = new CopyOnWriteArrayList<>();
		List<String> steps = new CopyOnWriteArrayList<>();
		CaptureCleanUp.ICleanUpException collector = e -> failures.add(e.getName());
		CaptureCleanUp a = new CaptureCleanUp(recorded, collector);
		CaptureCleanUp b = new CaptureCleanUp(missing, collector);
		CaptureCleanUp c = new CaptureCleanUp(recorded2, collector);
		// The returned future is awaited for at most 10 s. The start and end callbacks run once
		// each around the three cleanups.
		CaptureCleanUpManager.getInstance().launch(Arrays.asList(a, b, c), () -> steps.add("start"), () -> steps.add("end")).get(10, TimeUnit.SECONDS);

		assertEquals(Arrays.asList("start", "end"), steps);
		assertEquals(Arrays.asList(missing.getName()), failures, "the missing inspection is reported, the others go on");
		// Only the cleanup of the absent inspection is left not done.
		assertTrue(a.isDone() && c.isDone() && !b.isDone());
		File list = recorded.getDataFramesListFile();
		// The frames written as 7, 3 come back sorted as 3 then 7 in the data frames list.
		assertEquals(Arrays.asList("3", "7"), Files.readAllLines(list.toPath()), "frames kept, in order");
		assertTrue(recorded2.getDataFramesListFile().exists(), "a merge finds the list of every cleaned inspection");
	}
}
