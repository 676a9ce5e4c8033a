package fr.pelnenia.impact.core.utils.renderer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

import fr.pelnenia.impact.core.theme.UiColorFactory;

/**
 * Cell renderer of the lists shown in slider panes (scrolled by dragging). Subclasses fill the
 * cell in update(). The renderer takes over the clicks of its list: the list's own selection on
 * press is removed (a press starts a drag scroll), and a click (release without drag) is given to
 * checkNormalModeMouseEvent with the point in the cell, the renderer being laid out for that cell
 * so that its children's bounds can be tested (not in the popup list of a combo box, where a click
 * chooses the item). A separator line may be drawn under each cell.
 */
public abstract class ADefaultSliderCellRenderer<T> extends JPanel implements ListCellRenderer<T> {

	private static final int DRAG_THRESHOLD = 5;

	protected JList<? extends T> list;
	private boolean drawSeparator = true;

	protected ADefaultSliderCellRenderer() {
		setOpaque(false);
	}

	public JList<? extends T> getList() {
		return list;
	}

	public void setDrawSeparator(boolean drawSeparator) {
		this.drawSeparator = drawSeparator;
	}

	public boolean isDrawSeparator() {
		return drawSeparator;
	}

	/** Fills the cell for the value. */
	protected abstract void update(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus);

	/**
	 * A click on the cell of index at hitPoint (cell coordinates). Default: selects the row.
	 * @return true when the click was used by the cell (the list is then repainted)
	 */
	protected boolean checkNormalModeMouseEvent(MouseEvent e, Point hitPoint, Object value, int index) {
		list.setSelectionInterval(index, index);
		return false;
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
		if (this.list != list) {
			install(list);
		}
		update(list, value, index, isSelected, cellHasFocus);
		return this;
	}

	private void install(JList<? extends T> newList) {
		this.list = newList;
		if (SwingUtilities.getAncestorOfClass(BasicComboPopup.class, newList) != null) {
			// the list of a combo box's popup keeps its clicks (a click chooses the item)
			return;
		}
		for (MouseListener l : newList.getMouseListeners()) {
			if (l.getClass().getName().startsWith("javax.swing.plaf")) newList.removeMouseListener(l);
		}
		for (MouseMotionListener l : newList.getMouseMotionListeners()) {
			if (l.getClass().getName().startsWith("javax.swing.plaf")) newList.removeMouseMotionListener(l);
		}
		MouseAdapter clicks = new MouseAdapter() {
			private Point pressed;

			@Override
			public void mousePressed(MouseEvent e) {
				pressed = e.getPoint();
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				if (pressed != null && pressed.distance(e.getPoint()) <= DRAG_THRESHOLD && newList.isEnabled()) {
					dispatchClick(newList, e);
				}
				pressed = null;
			}
		};
		newList.addMouseListener(clicks);
	}

	@SuppressWarnings("unchecked")
	private void dispatchClick(JList<? extends T> l, MouseEvent e) {
		int index = l.locationToIndex(e.getPoint());
		if (index < 0) return;
		Rectangle cell = l.getCellBounds(index, index);
		if (cell == null || !cell.contains(e.getPoint())) return;
		T value = l.getModel().getElementAt(index);
		getListCellRendererComponent(l, value, index, l.isSelectedIndex(index), false);
		setBounds(0, 0, cell.width, cell.height);
		layoutCell();
		Point hit = new Point(e.getX() - cell.x, e.getY() - cell.y);
		checkNormalModeMouseEvent(e, hit, value, index);
		l.repaint();
	}

	private void layoutCell() {
		doLayoutAll(this);
	}

	private static void doLayoutAll(Component c) {
		if (c instanceof java.awt.Container) {
			((java.awt.Container) c).doLayout();
			for (Component child : ((java.awt.Container) c).getComponents()) doLayoutAll(child);
		}
	}

	@Override
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		if (drawSeparator) {
			g.setColor(UiColorFactory.PAINT_SEPARATOR);
			g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		}
	}
}
