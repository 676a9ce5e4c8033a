package fr.pelnenia.impact.util.layouts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;

/** Layout tables: the views of each layout type and their bounds on screen. */
class LayoutUtilsTest {

	@Test
	void eachLayoutTypeHasAsManyCellsAsItsViewCount() {
		// the count of views is the number after VIEW_
		for (EnumLayoutConfigurableType type : EnumLayoutConfigurableType.values()) {
			int count = Integer.parseInt(type.name().split("_")[1]);
			assertEquals(count, LayoutUtils.createLayoutTable(type).getCellCount(), type.name());
		}
	}

	@Test
	void tableTypesFollowTheirName() {
		Table single = LayoutUtils.createLayoutTable(EnumLayoutConfigurableType.VIEW_1);
		assertEquals(1, single.getRowCount());
		assertEquals(1, single.getColCount());
		// two views, one on top of the other
		Table topBottom = LayoutUtils.createLayoutTable(EnumLayoutConfigurableType.VIEW_2_H_T_1);
		assertEquals(0, topBottom.getCellAt(0).getY());
		assertEquals(1, topBottom.getCellAt(1).getY());
		// 3 views, 1 on top spanning the width of the 2 below
		Table t = LayoutUtils.createLayoutTable("VIEW_3_H_T_1");
		assertEquals(2, t.getColCount());
		assertEquals(2, t.getCellAt(0).getWidth());
		assertEquals(1, t.getCellAt(2).getX());
		// 4 views, no orientation: a 2x2 grid; H: side by side; V: stacked
		assertEquals(2, LayoutUtils.createLayoutTable("VIEW_4").getRowCount());
		assertEquals(3, LayoutUtils.createLayoutTable("VIEW_3_H").getColCount());
		assertEquals(3, LayoutUtils.createLayoutTable("VIEW_3_V").getRowCount());
		// no type: a single view
		assertEquals(1, LayoutUtils.createLayoutTable((EnumLayoutConfigurableType) null).getCellCount());
	}

	@Test
	void cellRectsShareTheAreaWithGapsBetweenNeighboursOnly() {
		TablePixel tp = new TablePixel(LayoutUtils.createLayoutTable("VIEW_4"), 201, 100, 1, 1);
		Rectangle r0 = tp.getCellRect(null, 0);
		Rectangle r3 = tp.getCellRect(new Rectangle(), 3);
		assertEquals(new Rectangle(0, 0, 100, 50), r0);
		assertEquals(new Rectangle(101, 51, 100, 49), r3);
		// an index without a view gives an empty rectangle
		assertEquals(new Rectangle(), tp.getCellRect(null, 4));
	}
}
