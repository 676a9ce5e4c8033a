/*
 * Builds the two cursor pairs from four value nodes and checks the three states and the mouse hit
 * test in pixel coordinates. The design reads the nodes as they are now, so changing a node moves
 * its cursor and the zone where the mouse is over it.
 */
package fr.pelnenia.impact.imagerie.vue.common.cursors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;

import org.junit.jupiter.api.Test;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.xtools.dn.ValueNode;

/**
 * The pair of horizontal/vertical cursors of a 2D view: which pairs are shown, and when the mouse is
 * over them (within 4 pixels of a line of a shown cursor). The view's coordinates are the pixels
 * (identity transform).
 */
class BiHVGraphCursorDesignTest {

	/**
	 * The first pair is x1 = 40, y1 = 30; the second is x2 = 120, y2 = 80.
	 */
	private final ValueNode<Double> x1 = new ValueNode<>(40.0);
	private final ValueNode<Double> x2 = new ValueNode<>(120.0);
	private final ValueNode<Double> y1 = new ValueNode<>(30.0);
	private final ValueNode<Double> y2 = new ValueNode<>(80.0);
	private final CoordContext pixels = new CoordContext();

	@Test
	void statesShowNoPairTheFirstPairOrBothPairs() {
		BiHVGraphCursorDesign cursors = BiHVGraphCursorDesign.build(x1, x2, y1, y2, true, new int[] { 0, 1 });
		assertEquals(CursorState.TWO, cursors.getCursorState());

		cursors.setCursorState(CursorState.ONE);
		assertEquals(CursorState.ONE, cursors.getCursorState());
		assertTrue(cursors.isVisible());

		cursors.setCursorState(CursorState.NONE);
		assertEquals(CursorState.NONE, cursors.getCursorState());
		assertFalse(cursors.isVisible());
	}

	@Test
	void mouseIsOverAShownCursorWithinFourPixelsOfItsLine() {
		BiHVGraphCursorDesign cursors = BiHVGraphCursorDesign.build(x1, x2, y1, y2, true, new int[] { 0, 1 });
		assertTrue(cursors.isOver(pixels, new Point(44, 200)), "4 px right of the first vertical cursor");
		assertFalse(cursors.isOver(pixels, new Point(45, 200)), "5 px away");
		assertTrue(cursors.isOver(pixels, new Point(300, 77)), "3 px above the second horizontal cursor");
		// (60, 55) is 20 px from x1, 60 px from x2 and 25 px from each horizontal line, all beyond
		// 4.
		assertFalse(cursors.isOver(pixels, new Point(60, 55)), "between the cursors");

		cursors.setCursorState(CursorState.ONE);
		// 121 is 1 px from x2, yet ONE hides the second pair; 10 is also 20 px from y1, so nothing
		// is hit.
		assertFalse(cursors.isOver(pixels, new Point(121, 10)), "second pair hidden");
		// 31 is 1 px from y1 = 30, on the first pair, which is still shown.
		assertTrue(cursors.isOver(pixels, new Point(10, 31)));

		// the cursor follows its value
		x1.setValue(90.0);
		assertTrue(cursors.isOver(pixels, new Point(90, 5)));
		// 40 is now 50 px from x1, and 5 is 25 px from y1, so the old position no longer hits.
		assertFalse(cursors.isOver(pixels, new Point(40, 5)));
	}
}
