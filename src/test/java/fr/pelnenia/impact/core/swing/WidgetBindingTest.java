/*
 * Exercises the widgets the screens are built from, each test setting one up as a screen would and
 * checking its behaviour. Number fields, the radio button group and the card panel are tied to
 * external nodes through synchros, so values flow both ways. The matrix panel, the page layered
 * pane and the list renderer are put into a throwaway JFrame, packed and disposed on the Swing
 * event thread. Their positions, or the effect of synthetic mouse events on them, are then
 * checked.
 */
package fr.pelnenia.impact.core.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.panel.JPageLayeredPane;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.core.swing.button.ImpactRadioButton;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;

/**
 * The widget rules the screens rest on, used the way the screens use them: fields and groups bound
 * to nodes by the presenters' synchros, grids built with column widths and spans.
 */
public class WidgetBindingTest {

	/**
	 * Three keys shared by the button group and card panel tests.
	 */
	enum Side {
		FRONT, MIDDLE, BACK
	}

	@Test
	public void numberFieldBoundToNodeWritesTypedValueBackAndRefusesRejectedValue() throws Exception {
		// "0.###" allows up to three fraction digits, the precision checked in the next test.
		NumberImpactTextField<Double> field = new NumberImpactTextField<>(Double.class, new DecimalFormat("0.###"));
		INode<Double> height = NodeFactory.getInstance().createExternalNode(10.0);
		BoundedNumberFieldValidatorNode<Double> validator = new BoundedNumberFieldValidatorNode<>(Double.class, height,
				NodeFactory.getInstance().createExternalNode(100.0), NodeFactory.getInstance().createExternalNode(0.0),
				NodeFactory.getInstance().createExternalNode(0.1), TrueActivity.get());
		// This form of createSynchro takes the validator, so each commitEdit checks the typed
		// value against it before the node is written.
		height.createSynchro(field, "value", null, validator, true).bind();
		assertEquals(10.0, field.getValue(), "the field shows the node value once bound");

		field.setText("25.5");
		field.commitEdit();
		assertEquals(25.5, height.getValue(), "a typed value is written back to the node");

		field.setText("500");
		// The refusal surfaces as the ParseException thrown by commitEdit, and neither node nor
		// field moves from 25.5.
		assertThrows(ParseException.class, field::commitEdit, "a value out of the validator's range is refused");
		assertEquals(25.5, height.getValue());
		assertEquals(25.5, field.getValue());

		field.setText("abc");
		// Text that is not a number fails at parsing, also leaving the node at 25.5.
		assertThrows(ParseException.class, field::commitEdit, "text that is not a number is refused");
		assertEquals(25.5, height.getValue());

		height.setValue(42.0);
		assertEquals(42.0, field.getValue(), "the field follows the node");
	}

	@Test
	public void integerFieldKeepsIntegerValuesAndItsPrecision() throws Exception {
		NumberImpactTextField<Integer> count = new NumberImpactTextField<>(Integer.class, new DecimalFormat("0"));
		INode<Integer> node = NodeFactory.getInstance().createExternalNode(3);
		// With the "0" format the field works on Integer, so 12 is expected in the node as an
		// Integer.
		node.createSynchro(count, "value").bind();
		count.setText("12");
		count.commitEdit();
		assertEquals(Integer.valueOf(12), node.getValue());
		// The precision matches the format's fraction digits: 0 for "0", 3 for "0.###".
		assertEquals(0, count.getPrecision());
		assertEquals(3, new NumberImpactTextField<>(Double.class, new DecimalFormat("0.###")).getPrecision());
	}

	@Test
	public void matrixPanelPlacesComponentsInTheCellsOfItsGrid() throws Exception {
		// Column widths are 100, 73 and 73, and row heights are 53, 53, 10 and 30; the 10-pixel
		// row holds the separator.
		ImpactMatrixPanel panel = new ImpactMatrixPanel(new int[] { 100, 73, 73 }, new int[] { 53, 53, 10, 30 });
		// Five pixels on each side, so a component filling its cells is 10 pixels narrower than
		// they are.
		panel.setDefaultInsets(new Insets(5, 5, 5, 5));
		JLabel label0 = new JLabel("Outer radius");
		NumberImpactTextField<Double> field0 = new NumberImpactTextField<>(Double.class, new DecimalFormat("0.###"));
		JLabel unit0 = new JLabel("mm");
		NumberImpactTextField<Double> field1 = new NumberImpactTextField<>(Double.class, new DecimalFormat("0.###"));
		JLabel wide = new JLabel("spans two columns");
		// The arguments are column, row, column span, row span and anchor; the shorter form places
		// a component in one cell.
		panel.addComponent(label0, 0, 0, 1, 1, GridBagConstraints.EAST);
		panel.addComponent(field0, 1, 0);
		panel.addComponent(unit0, 2, 0);
		panel.addComponent(field1, 1, 1);
		// A horizontal separator from column 0 in row 2, across three columns.
		panel.addHSeparator(0, 2, 3);
		panel.addComponent(wide, 1, 3, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		JFrame frame = new JFrame();
		try {
			// invokeAndWait returns only after pack has laid the components out on the event
			// thread, so their bounds can be read afterwards.
			SwingUtilities.invokeAndWait(() -> {
				frame.getContentPane().add(panel);
				frame.pack();
			});
			Rectangle f0 = bounds(field0, panel), u0 = bounds(unit0, panel), f1 = bounds(field1, panel), l0 = bounds(label0, panel), w = bounds(wide, panel);
			assertEquals(f0.x, f1.x, "fields of column 1 are aligned");
			assertTrue(f1.y - f0.y >= 53, "row 1 is one row height below row 0");
			assertTrue(l0.x + l0.width <= f0.x && f0.x + f0.width <= u0.x, "columns 0, 1 and 2 follow each other");
			assertTrue(u0.y < f0.y + f0.height && f0.y < u0.y + u0.height, "cells of one row share their height");
			// 73 − 10 = 63, the column width less 5 + 5 pixels of insets.
			assertEquals(73 - 10, f0.width, "a field fills the width of its column less the default insets");
			assertEquals(f0.x, w.x, "a spanning component starts in its first column");
			// Two columns of 73 less the insets: 73 + 73 − 10 = 136.
			assertEquals(73 + 73 - 10, w.width, "and covers the columns it spans");
			// The separator is the fifth child, added after four components, so index 4 relies on
			// children keeping the order in which they were added.
			Component separator = panel.getComponent(4);
			Rectangle s = bounds(separator, panel);
			// Its width must cover all three columns less the insets: 100 + 73 + 73 − 10 = 236.
			assertTrue(s.y > f1.y && s.y < w.y && s.width >= 100 + 73 + 73 - 10, "the separator crosses its columns between rows 1 and 3");
		} finally {
			// Disposed even when an assertion fails, so no frame stays open after the test.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	/**
	 * Converts from the component's own parent, so the result is in panel coordinates even if the
	 * component sits in a nested container.
	 */
	private static Rectangle bounds(Component c, JPanel ancestor) {
		return SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), ancestor);
	}

	@Test
	public void buttonGroupSelectsByKeyAndFollowsItsNode() {
		ImpactButtonGroup group = new ImpactButtonGroup();
		ImpactRadioButton front = new ImpactRadioButton("front");
		ImpactRadioButton middle = new ImpactRadioButton("middle");
		ImpactRadioButton back = new ImpactRadioButton("back");
		group.addButtonForKey(Side.FRONT, front);
		group.addButtonForKey(Side.MIDDLE, middle);
		group.addButtonForKey(Side.BACK, back);

		// setSelectedItem takes a key and selects the button registered for it, and the other
		// buttons end up deselected.
		group.setSelectedItem(Side.BACK);
		assertTrue(back.isSelected(), "selecting a key selects its button");
		assertFalse(front.isSelected());

		INode<Side> side = NodeFactory.getInstance().createExternalNode(Side.FRONT);
		// "selectedItem" is the property the synchro reads and writes, so binding selects FRONT
		// and a click writes the clicked button's key back.
		side.createSynchro(group, "selectedItem").bind();
		assertTrue(front.isSelected(), "the node's key is selected when bound");
		assertFalse(back.isSelected());

		middle.doClick();
		assertEquals(Side.MIDDLE, group.getSelectedItem(), "a click selects the button's key");
		assertEquals(Side.MIDDLE, side.getValue(), "and writes it to the node");

		group.setEnabled(false);
		// A single disable call is expected to reach all three buttons.
		assertFalse(front.isEnabled() || middle.isEnabled() || back.isEnabled(), "the group enables and disables its buttons");
	}

	@Test
	public void cardPanelShowsTheCardOfTheSelectedKey() throws Exception {
		CardPanel<Side> cards = new CardPanel<>();
		JPanel front = new JPanel(), back = new JPanel();
		// Cards are registered under a key; the first one added, FRONT, is shown before any
		// selection is made.
		cards.add(front, Side.FRONT);
		cards.add(back, Side.BACK);
		JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame.getContentPane().add(cards);
				frame.pack();
			});
			assertEquals(Side.FRONT, cards.getSelectedItem(), "the first card added is shown");
			assertTrue(front.isVisible() && !back.isVisible());
			INode<Side> side = NodeFactory.getInstance().createExternalNode(Side.FRONT);
			// After bind the node drives the shown card: setting BACK hides the front panel and
			// shows the back one.
			side.createSynchro(cards, "selectedItem").bind();
			side.setValue(Side.BACK);
			assertEquals(Side.BACK, cards.getSelectedItem());
			assertTrue(back.isVisible() && !front.isVisible(), "the card of the node's key is shown");
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	public void pageLayeredPaneGivesFixedWidthPagesTheirWidthAndPagesThroughTheOthers() throws Exception {
		// The test expects two pages to be visible at a time.
		JPageLayeredPane pages = UiPanelFactoryUtils.createPageLayeredPane(2, false, 0);
		JPanel view3d = new JPanel(), parameters = new JPanel(), third = new JPanel();
		pages.addPage(view3d);
		// parameters gets a fixed width of 512, and pages added without a width share what is
		// left.
		pages.addPageWidth(parameters, 1, 512, true);
		pages.addPage(third);
		// 1024 − 512 leaves 512 for view3d, the only other visible page, while third, not visible,
		// has width 0.
		pages.setPreferredSize(new Dimension(1024, 400));
		JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame.getContentPane().add(pages);
				frame.pack();
			});
			assertEquals(512, parameters.getWidth(), "a page added with a width keeps it");
			assertEquals(1024 - 512, view3d.getWidth(), "a page without width takes the width left");
			assertEquals(0, third.getWidth(), "only the visible pages are shown");
			SwingUtilities.invokeAndWait(() -> {
				// next moves the visible window on by one page: view3d leaves with width 0,
				// parameters stays at 512, and third takes the 512 left. doLayout is called so the
				// widths are updated before they are read.
				pages.next();
				pages.doLayout();
			});
			assertEquals(0, view3d.getWidth(), "next moves to the following pages");
			assertEquals(512, third.getWidth(), "the page brought in shares the width left");
			assertTrue(parameters.getX() < third.getX(), "pages keep their order");
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	/** A renderer toggling the selection of the row clicked, with a check box on the left of each row. */
	static final class ToggleRenderer extends ADefaultSliderCellRenderer<String> {
		/**
		 * A 20 × 20 panel on the WEST side, so a hit at (5, 5) in the cell falls inside it.
		 */
		final JPanel box = new JPanel();
		/**
		 * Point of the last click handed to the renderer, in cell coordinates.
		 */
		Point lastHit;

		ToggleRenderer() {
			setLayout(new BorderLayout());
			box.setPreferredSize(new Dimension(20, 20));
			add(box, BorderLayout.WEST);
			add(new JLabel("row"), BorderLayout.CENTER);
		}

		@Override
		protected boolean checkNormalModeMouseEvent(MouseEvent e, Point hitPoint, Object value, int index) {
			lastHit = hitPoint;
			// Toggles the clicked row: a selected row is deselected and any other row is added to
			// the selection, so two clicks on one row leave it unselected.
			if (list.isSelectedIndex(index)) list.removeSelectionInterval(index, index);
			else list.addSelectionInterval(index, index);
			return false;
		}

		@Override
		protected void update(JList<? extends String> list, String value, int index, boolean isSelected, boolean cellHasFocus) {
		}
	}

	@Test
	public void sliderCellRendererTakesTheClicksOfItsListButNotTheDrags() throws Exception {
		DefaultListModel<String> model = new DefaultListModel<>();
		model.addElement("a");
		model.addElement("b");
		JList<String> list = new JList<>(model);
		ToggleRenderer renderer = new ToggleRenderer();
		list.setCellRenderer(renderer);
		JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame.getContentPane().add(list);
				frame.pack();
			});
			// Row 1's bounds in list coordinates; clicks 5 pixels in from its corner map to (5, 5)
			// in the cell.
			Rectangle row1 = list.getCellBounds(1, 1);
			SwingUtilities.invokeAndWait(() -> click(list, row1.x + 5, row1.y + 5, row1.x + 5, row1.y + 5));
			assertTrue(list.isSelectedIndex(1), "a click goes to the renderer of the row clicked");
			assertEquals(new Point(5, 5), renderer.lastHit, "with the point in the cell");
			assertTrue(renderer.box.getBounds().contains(renderer.lastHit), "the renderer is laid out for the cell");
			SwingUtilities.invokeAndWait(() -> click(list, row1.x + 5, row1.y + 5, row1.x + 5, row1.y + 5));
			assertFalse(list.isSelectedIndex(1), "the renderer decides the selection (here: toggles)");
			// Press and release are 35 pixels apart horizontally, which is expected to count as a
			// drag that does not reach the renderer, so row 1 stays unselected.
			SwingUtilities.invokeAndWait(() -> click(list, row1.x + 5, row1.y + 2, row1.x + 40, row1.y + 2));
			assertFalse(list.isSelectedIndex(1), "a drag (to scroll) is not a click");
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	/**
	 * Sends a button-1 press at (x0, y0) and a release at (x1, y1) with the same time stamp; equal
	 * points make a click, different ones a drag. The events are dispatched straight to the list,
	 * so callers run this on the event thread through invokeAndWait.
	 */
	private static void click(JList<?> list, int x0, int y0, int x1, int y1) {
		long t = System.currentTimeMillis();
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, t, 0, x0, y0, 1, false, MouseEvent.BUTTON1));
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, t, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
	}
}
