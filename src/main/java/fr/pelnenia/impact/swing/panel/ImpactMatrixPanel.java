package fr.pelnenia.impact.swing.panel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import fr.pelnenia.impact.core.swing.group.AGroupComponent;
import fr.pelnenia.impact.core.theme.UiColorFactory;

/**
 * Transparent grid panel (GridBagLayout) of the forms: the grid is given by column widths and
 * row heights (and their weights); components are placed in a cell (column, row) with an optional
 * span, anchor, fill, insets and weights. Without explicit insets a component gets the default
 * insets; without explicit fill a field fills the width of its cells and a label is placed by the
 * anchor (west by default). A top view grid sits at the top of the panel (the extra height stays below it).
 * Separators are lines across columns (horizontal) or rows (vertical).
 */
public class ImpactMatrixPanel extends JPanel {

	private static final int FILLER_ROW = 1000;

	private Insets defaultInsets = new Insets(2, 2, 2, 2);
	private boolean topView;
	private final Component topFiller = Box.createGlue();

	public ImpactMatrixPanel() {
		super(new GridBagLayout());
		setOpaque(false);
	}

	public ImpactMatrixPanel(int[] columnWidths, int[] rowHeights) {
		this();
		setLayout(columnWidths, rowHeights);
	}

	public ImpactMatrixPanel(int[] columnWidths, int[] rowHeights, double[] columnWeights, double[] rowWeights) {
		this();
		setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
	}

	public ImpactMatrixPanel(boolean topView, int[] columnWidths, int[] rowHeights, double[] columnWeights, double[] rowWeights) {
		this(columnWidths, rowHeights, columnWeights, rowWeights);
		setTopView(topView);
	}

	public void setLayout(int[] columnWidths, int[] rowHeights) {
		setLayout(columnWidths, rowHeights, null, null);
	}

	public void setLayout(boolean topView, int[] columnWidths, int[] rowHeights) {
		setLayout(columnWidths, rowHeights);
		setTopView(topView);
	}

	public void setLayout(int[] columnWidths, int[] rowHeights, double[] columnWeights, double[] rowWeights) {
		GridBagLayout layout = new GridBagLayout();
		layout.columnWidths = columnWidths;
		layout.rowHeights = rowHeights;
		layout.columnWeights = columnWeights;
		layout.rowWeights = rowWeights;
		Component[] children = getComponents();
		GridBagConstraints[] constraints = new GridBagConstraints[children.length];
		if (getLayout() instanceof GridBagLayout) {
			for (int i = 0; i < children.length; i++) constraints[i] = ((GridBagLayout) getLayout()).getConstraints(children[i]);
		}
		super.removeAll();
		setLayout(layout);
		for (int i = 0; i < children.length; i++) add(children[i], constraints[i] != null ? constraints[i] : new GridBagConstraints());
	}

	/** The grid stays at the top of the panel (true) or is centred vertically (false). */
	public void setTopView(boolean topView) {
		this.topView = topView;
		remove(topFiller);
		if (topView) {
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = FILLER_ROW;
			c.weighty = 1.0;
			add(topFiller, c);
		}
		revalidate();
	}

	public boolean isTopView() {
		return topView;
	}

	@Override
	public void removeAll() {
		super.removeAll();
		setTopView(topView);
	}

	public void setDefaultInsets(Insets insets) {
		this.defaultInsets = insets;
	}

	public Insets getDefaultInsets() {
		return defaultInsets;
	}

	public void addComponent(Component c, int x, int y) {
		addComponent(c, x, y, 1, 1, GridBagConstraints.WEST, defaultFill(c), null, 0, 0);
	}

	public void addComponent(Component c, int x, int y, int anchor) {
		addComponent(c, x, y, 1, 1, anchor, defaultFill(c), null, 0, 0);
	}

	public void addComponent(Component c, int x, int y, int width, int height) {
		addComponent(c, x, y, width, height, GridBagConstraints.WEST, defaultFill(c), null, 0, 0);
	}

	public void addComponent(Component c, int x, int y, int width, int height, int anchor) {
		addComponent(c, x, y, width, height, anchor, defaultFill(c), null, 0, 0);
	}

	/** Without explicit fill, a label keeps its size (placed by the anchor), other components fill their cells' width. */
	private static int defaultFill(Component c) {
		return c instanceof JLabel ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
	}

	public void addComponent(Component c, int x, int y, int width, int height, int anchor, int fill) {
		addComponent(c, x, y, width, height, anchor, fill, null, 0, 0);
	}

	public void addComponent(Component c, int x, int y, int width, int height, int anchor, int fill, Insets insets) {
		addComponent(c, x, y, width, height, anchor, fill, insets, 0, 0);
	}

	public void addComponent(Component c, int x, int y, int width, int height, int anchor, int fill, double weightx, double weighty) {
		addComponent(c, x, y, width, height, anchor, fill, null, weightx, weighty);
	}

	/** Places c in the cell (x, y) spanning width columns and height rows. */
	public void addComponent(Component c, int x, int y, int width, int height, int anchor, int fill, Insets insets, double weightx, double weighty) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.anchor = anchor;
		gbc.fill = fill;
		gbc.insets = insets != null ? insets : (Insets) defaultInsets.clone();
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		add(c, gbc);
	}

	/** Places the label, field and unit of the group in the columns x, x + 1 and x + 2 of row y. */
	public void addLabelComponent(AGroupComponent<?, ?, ?> group, int x, int y) {
		if (group.getLeftComponent() != null) addComponent(group.getLeftComponent(), x, y, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		if (group.getCenterComponent() != null) addComponent(group.getCenterComponent(), x + 1, y, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
		if (group.getRightComponent() != null) addComponent(group.getRightComponent(), x + 2, y, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
	}

	public void addHSeparator(int x, int y, int width) {
		addHSeparator(x, y, width, null);
	}

	/** A horizontal line across width columns of row y. */
	public void addHSeparator(int x, int y, int width, Insets insets) {
		addComponent(new Separator(true), x, y, width, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, insets, 0, 0);
	}

	/** A vertical line across height rows of column x. */
	public void addVSeparator(int x, int y, int height) {
		addComponent(new Separator(false), x, y, 1, height, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, null, 0, 0);
	}

	/** One-pixel line in the separator colour of the theme. */
	static final class Separator extends JComponent {
		private final boolean horizontal;

		Separator(boolean horizontal) {
			this.horizontal = horizontal;
		}

		boolean isHorizontal() {
			return horizontal;
		}

		@Override
		public Dimension getPreferredSize() {
			return new Dimension(1, 1);
		}

		@Override
		protected void paintComponent(Graphics g) {
			g.setColor(UiColorFactory.PAINT_SEPARATOR);
			if (horizontal) g.fillRect(0, getHeight() / 2, getWidth(), 1);
			else g.fillRect(getWidth() / 2, 0, 1, getHeight());
		}
	}
}
