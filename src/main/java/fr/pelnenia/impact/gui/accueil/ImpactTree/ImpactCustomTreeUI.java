package fr.pelnenia.impact.gui.accueil.ImpactTree;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Look of the library trees: no lines nor expand handles (rows open by a click on them), rows as
 * wide as the tree; mouse clicks go to the tree's actions.
 */
public class ImpactCustomTreeUI extends BasicTreeUI {

	private final ImpactTree tree;

	public ImpactCustomTreeUI(ImpactTree tree) {
		this.tree = tree;
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		setLeftChildIndent(10);
		setRightChildIndent(10);
	}

	@Override
	protected void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row,
			boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
	}

	@Override
	protected void paintVerticalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, TreePath path) {
	}

	@Override
	protected void paintExpandControl(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row,
			boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
	}

	@Override
	protected MouseListener createMouseListener() {
		return new MouseInputListenerImpl();
	}

	/** Clicks are handled by the tree's selection and check box actions. */
	private final class MouseInputListenerImpl extends javax.swing.event.MouseInputAdapter implements MouseInputListener {
		@Override
		public void mousePressed(MouseEvent e) {
			if (tree.isEnabled()) {
				tree.requestFocusInWindow();
				tree.click(e.getX(), e.getY(), e);
			}
		}
	}

	/** Rows are painted as wide as the tree (the renderer asks no width of its own). */
	@Override
	protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded,
			boolean hasBeenExpanded, boolean isLeaf) {
		bounds.width = Math.max(bounds.width, tree.getWidth() - bounds.x);
		super.paintRow(g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
	}

	@Override
	public Rectangle getPathBounds(javax.swing.JTree t, TreePath path) {
		Rectangle bounds = super.getPathBounds(t, path);
		if (bounds != null) {
			bounds.width = Math.max(bounds.width, t.getWidth() - bounds.x);
		}
		return bounds;
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
	}
}
