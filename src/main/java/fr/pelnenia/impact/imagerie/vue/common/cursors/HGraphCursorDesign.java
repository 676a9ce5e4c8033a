package fr.pelnenia.impact.imagerie.vue.common.cursors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.curseur.EPositionLabel;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.ValueNode;

/**
 * Horizontal cursor of a 2D view: a line across the view at the height of the cursor value (user
 * coordinates), with a label giving the value in its unit, and optionally the band of the section
 * thickness around it. The label is placed on the side asked by ensureLabelVisibility, and moved to
 * the other side when it would cover the other cursor. The mouse is over the cursor within
 * PICK_DISTANCE pixels of its line. VGraphCursorDesign is the vertical cursor.
 */
public class HGraphCursorDesign extends GrObj {

	/** Distance (pixels) under which the mouse is over the cursor line. */
	public static final int PICK_DISTANCE = 4;
	private static final int LABEL_MARGIN = 3;

	private final boolean vertical;
	private final IValueNode<Double> curseurNode;
	private final IUnitNode unitNode;
	private final boolean dashed;
	private final int[] axisQte;
	private final ValueNode<CoordContext> coordContextNode = new ValueNode<>();
	private final DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
	private Color color;
	private Stroke stroke = new BasicStroke(1f);
	private boolean visible = true;
	private boolean labelVisible;
	private boolean thicknessVisible;
	private IROValueNode<Double> sectionNode;
	private EPositionLabel labelPosition;
	private Shape lineShape;
	private Rectangle labelBounds;

	public HGraphCursorDesign(IValueNode<Double> curseurNode, IUnitNode unitNode, Color color, boolean isLabelVisible, boolean dashed, int[] axisQte) {
		this(false, curseurNode, unitNode, color, isLabelVisible, dashed, axisQte);
	}

	protected HGraphCursorDesign(boolean vertical, IValueNode<Double> curseurNode, IUnitNode unitNode, Color color, boolean isLabelVisible, boolean dashed,
			int[] axisQte) {
		this.vertical = vertical;
		this.curseurNode = curseurNode;
		this.unitNode = unitNode;
		this.color = color;
		this.labelVisible = isLabelVisible;
		this.dashed = dashed;
		this.axisQte = axisQte == null ? new int[0] : axisQte.clone();
		this.labelPosition = vertical ? EPositionLabel.POSITION_LABEL_RIGHT : EPositionLabel.POSITION_LABEL_DOWN;
	}

	public IValueNode<Double> getCurseurNode() {
		return curseurNode;
	}

	/** The coordinate context of the last drawing (changes when the view is zoomed or resized). */
	public IROValueNode<CoordContext> getCoordContextROValueNode() {
		return coordContextNode;
	}

	public int[] getAxisQte() {
		return axisQte.clone();
	}

	public boolean isVertical() {
		return vertical;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setLabelVisible(boolean labelVisible) {
		this.labelVisible = labelVisible;
	}

	public boolean isLabelVisible() {
		return labelVisible;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	/** The node of the section thickness drawn around the cursor (none: no band). */
	public void initSectionNode(IROValueNode<Double> sectionNode) {
		this.sectionNode = sectionNode;
	}

	public void setThicknessVisible(boolean thicknessVisible) {
		this.thicknessVisible = thicknessVisible;
	}

	public boolean isSectionThicknessVisible() {
		return thicknessVisible;
	}

	public EPositionLabel getLabelPosition() {
		return labelPosition;
	}

	/** The label text: the value in the unit of the cursor ("" without value). */
	public String getLabelText() {
		Double value = curseurNode == null ? null : curseurNode.getValue();
		if (value == null || value.isNaN()) {
			return "";
		}
		IUnit unit = unitNode == null ? null : unitNode.getValue();
		if (unit == null) {
			return format.format(value);
		}
		return format.format(unit.getDisplayed(value)) + " " + unit.getName();
	}

	/** Shape of the line drawn last (null before the first drawing or without value). */
	public Shape getCurseurShapeWithoutLabel() {
		return lineShape;
	}

	/** Shape of the line and of its label drawn last (null before the first drawing or without value). */
	public Shape getCurseurShape() {
		if (lineShape == null) {
			return null;
		}
		Area area = new Area(new BasicStroke(2 * PICK_DISTANCE).createStrokedShape(lineShape));
		if (labelBounds != null && labelVisible) {
			area.add(new Area(labelBounds));
		}
		return area;
	}

	/**
	 * Places the label on the side asked; when it would then cover the other shape (the crossing
	 * cursor and its label), on the opposite side.
	 */
	public void ensureLabelVisibility(Shape other, EPositionLabel position) {
		labelPosition = position;
		if (other != null && lineShape != null && labelBounds != null) {
			Rectangle candidate = computeLabelBounds(lineShape.getBounds(), labelBounds.width, labelBounds.height, position);
			if (other.intersects(candidate)) {
				labelPosition = opposite(position);
			}
		}
	}

	private static EPositionLabel opposite(EPositionLabel position) {
		switch (position) {
		case POSITION_LABEL_LEFT:
			return EPositionLabel.POSITION_LABEL_RIGHT;
		case POSITION_LABEL_RIGHT:
			return EPositionLabel.POSITION_LABEL_LEFT;
		case POSITION_LABEL_UP:
			return EPositionLabel.POSITION_LABEL_DOWN;
		default:
			return EPositionLabel.POSITION_LABEL_UP;
		}
	}

	/** Whether the point (pixels) is within PICK_DISTANCE of the line, for the coordinate context. */
	public boolean isOver(CoordContext ctx, Point point) {
		if (!visible || ctx == null || point == null) {
			return false;
		}
		Double value = curseurNode == null ? null : curseurNode.getValue();
		if (value == null || value.isNaN()) {
			return false;
		}
		Point2D p = ctx.getUser2DrawTransform(null).transform(vertical ? new Point2D.Double(value, 0) : new Point2D.Double(0, value), null);
		double d = vertical ? Math.abs(point.getX() - p.getX()) : Math.abs(point.getY() - p.getY());
		return d <= PICK_DISTANCE;
	}

	private Rectangle computeLabelBounds(Rectangle line, int width, int height, EPositionLabel position) {
		if (vertical) {
			int y = line.y + LABEL_MARGIN;
			int x = position == EPositionLabel.POSITION_LABEL_LEFT ? line.x - width - LABEL_MARGIN : line.x + line.width + LABEL_MARGIN;
			return new Rectangle(x, y, width, height);
		}
		int x = line.x + line.width - width - LABEL_MARGIN;
		int y = position == EPositionLabel.POSITION_LABEL_UP ? line.y - height - LABEL_MARGIN : line.y + line.height + LABEL_MARGIN;
		return new Rectangle(x, y, width, height);
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		if (ctx != coordContextNode.getValue()) {
			coordContextNode.setValue(ctx);
		}
		lineShape = null;
		labelBounds = null;
		Double value = curseurNode == null ? null : curseurNode.getValue();
		Rectangle clip = g.getClipBounds();
		if (!visible || ctx == null || value == null || value.isNaN() || clip == null) {
			return;
		}
		AffineTransform t = ctx.getUser2DrawTransform(null);
		Point2D p = t.transform(vertical ? new Point2D.Double(value, 0) : new Point2D.Double(0, value), null);
		lineShape = vertical ? new Line2D.Double(p.getX(), clip.y, p.getX(), clip.y + clip.height)
				: new Line2D.Double(clip.x, p.getY(), clip.x + clip.width, p.getY());
		Color c = color != null ? color : Color.WHITE;
		if (thicknessVisible && sectionNode != null && sectionNode.getValue() != null) {
			double half = sectionNode.getValue() / 2;
			Point2D p1 = t.transform(vertical ? new Point2D.Double(value - half, 0) : new Point2D.Double(0, value - half), null);
			Point2D p2 = t.transform(vertical ? new Point2D.Double(value + half, 0) : new Point2D.Double(0, value + half), null);
			Rectangle2D band = vertical ? new Rectangle2D.Double(Math.min(p1.getX(), p2.getX()), clip.y, Math.abs(p2.getX() - p1.getX()), clip.height)
					: new Rectangle2D.Double(clip.x, Math.min(p1.getY(), p2.getY()), clip.width, Math.abs(p2.getY() - p1.getY()));
			g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 60));
			g.fill(band);
		}
		g.setColor(c);
		g.setStroke(dashed ? new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4f, 4f }, 0f) : stroke);
		g.draw(lineShape);
		if (labelVisible) {
			String text = getLabelText();
			FontMetrics fm = g.getFontMetrics();
			labelBounds = computeLabelBounds(lineShape.getBounds(), fm.stringWidth(text), fm.getHeight(), labelPosition);
			g.drawString(text, labelBounds.x, labelBounds.y + fm.getAscent());
		}
	}
}
