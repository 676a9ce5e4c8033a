/*
 * Checks the indexers that map recorded frame shots to review grid indexes, using
 * RecordedAcquisition's recordings. Two skew planes split 6 shots into two sequences of 3, and the
 * C-scan keeps only the chosen skew. A snapshot indexer puts every frame on one position, and a
 * multi-plane indexer iterates over ranges of the global index. DataIndexer flattens coordinates
 * in row-major order.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.access.dataAccess.GateDataAccess;
import fr.pelnenia.impact.access.indexer.DataIndexer;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.MultiPlanIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.SnapshotIbstDataIndexer;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.CScanRelectureGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.DScanIncRelectureGrid;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Rules of the review grid indexes: skew planes as sequences, the skew filter of the C-scan,
 * snapshots, domain iteration and flat indexes.
 */
class ReviewIndexingRulesTest {

	@TempDir
	File dir;

	@Test
	void skewPlanesAreSequencesAndTheCScanKeepsOnlyItsSkew() throws Exception {
		// 2 skew planes of 3 shots: frame shots 3 to 5 are the shots 0 to 2 of sequence 1.
		GateDataAccess gate = RecordedAcquisition.gate(RecordedAcquisition.recordShots(new File(dir, "a.emu"), 6, 0, 2, 4));
		IIbstDataIndexer indexer = new MultiPlanIbstDataIndexer(RecordedAcquisition.impact(2), 0, false);
		assertEquals(2, indexer.getSequenceMaxCount());
		assertEquals(3, indexer.getShotMaxCount());
		// Frame 1 is at coder value 2, that is 1 mm, so scanning index 1; its shot 4 is shot 4 − 3
		// = 1 of sequence 1.
		int globalIndex = indexer.getFrameShotGlobalIndex(gate, 1, 4);
		assertEquals(1, indexer.getSequenceIndex(globalIndex));
		assertEquals(1, indexer.getShotIndex(globalIndex));
		assertEquals(1, indexer.getScanningIndex(globalIndex));

		IProgressiveGrid skew1 = CScanRelectureGrid.build(gate, indexer, 1).run();
		// Shot 4 of frame 1 (amplitude 24) lands in column 4 % 3 = 1 of row 1.
		assertEquals(24.0f, skew1.getValue(1, 1), 1e-6f);
		// The grid reports the frame's own shot number, 4, not the sequence's 1.
		assertEquals(4, skew1.getShotIndex(1, 1));
		IProgressiveGrid skew0 = CScanRelectureGrid.build(gate, indexer, 0).run();
		// Skew 0 takes shot 1 of frame 1, amplitude 10 × 2 + 1 = 21.
		assertEquals(21.0f, skew0.getValue(1, 1), 1e-6f);
	}

	@Test
	void aSnapshotPutsEveryFrameAtTheSamePositionTheLastOneWinning() throws Exception {
		GateDataAccess gate = RecordedAcquisition.gate(RecordedAcquisition.record(new File(dir, "a.emu"), 0, 6, 2));
		IIbstDataIndexer indexer = new SnapshotIbstDataIndexer(RecordedAcquisition.impact(), 0);
		assertEquals(1, indexer.getScanningMaxCount());
		assertEquals(3, indexer.getGlobalIndexMaxCount());
		int[] frames = new int[3];
		int[] shots = new int[3];
		// -1 marks untouched cells, so any cell left unfilled would show up.
		Arrays.fill(frames, -1);
		indexer.fillGlobalIndexGrids(gate, frames, shots);
		// Frames 0, 1 and 2 write in turn; frame 2 comes last and owns all three cells.
		assertEquals(Arrays.toString(new int[] { 2, 2, 2 }), Arrays.toString(frames));
		assertEquals(Arrays.toString(new int[] { 0, 1, 2 }), Arrays.toString(shots));

		// The increment B-scan of that single position holds frame 2's signal of shot 1.
		IProgressiveGrid bScan = DScanIncRelectureGrid.build(gate, indexer, 0, 1, 0).run();
		// Frame 2 shot 1 echoes at sample 2 + 1 = 3, with amplitude 10 × 3 + 1 = 31.
		assertEquals(31.0f, bScan.getValue(0, 3), 1e-6f);
	}

	@Test
	void domainIteratorWalksTheGlobalIndexesInOrder() {
		IIbstDataIndexer indexer = new MultiPlanIbstDataIndexer(RecordedAcquisition.impact(2), 0, false);
		// Scanning 1 to 2, sequence 1, shots 0 to 1 of the 5 x 2 x 3 grid.
		assertEquals(4, indexer.getGlobalIndexCount(0, 1, 1, 3, 1, 2, 0, 2));
		List<Integer> indexes = new ArrayList<>();
		for (Iterator<Integer> it = indexer.buildGlobalIndexIterator(0, 1, 1, 3, 1, 2, 0, 2); it.hasNext(); ) indexes.add(it.next());
		// Global index = (scanning × 2 + sequence) × 3 + shot, so scanning 1, sequence 1, shot 0
		// gives 9, and scanning 2, sequence 1, shot 1 gives 16.
		assertEquals(Arrays.asList(9, 10, 15, 16), indexes);
		assertEquals(indexer.getGlobalIndex(0, 2, 1, 1), 16);
		// Scanning 5 is past the last position, 4.
		assertEquals(-1, indexer.getGlobalIndex(0, 5, 0, 0));
		// The scanning range from 2 to 2 is empty.
		assertFalse(indexer.buildGlobalIndexIterator(0, 1, 2, 2, 0, 1, 0, 1).hasNext());
	}

	@Test
	void flatIndexesAreRowMajorAndOutOfRangeIndexesGiveMinusOne() {
		DataIndexer indexer = new DataIndexer(2, 3, 4);
		// With sizes 2, 3 and 4: 1 × 12 + 2 × 4 + 3 = 23.
		assertEquals(23, indexer.getGlobalIndex(new int[] { 1, 2, 3 }));
		assertEquals(4, indexer.getGlobalIndex(new int[] { 0, 1, 0 }));
		// The second coordinate, 3, is past its largest value, 2.
		assertEquals(-1, indexer.getGlobalIndex(new int[] { 0, 3, 0 }));
		assertTrue(new DataIndexer(new int[] { 5 }).getGlobalIndex(new int[] { 4 }) == 4);
	}
}
