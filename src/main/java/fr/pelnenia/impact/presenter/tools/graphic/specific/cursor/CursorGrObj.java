package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorBehaviourUtil;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;

/**
 * Pair of cursors of a 2D view (cursor 1, 2 or 3 of the screen): a horizontal line at the value of
 * the first cursor (vertical axis of the view) and a vertical line at the value of the second one
 * (horizontal axis), in the colour of the first cursor, with the index of the pair. Drawn while the
 * visibility node and both cursors are visible. When a line is dragged (pressed within
 * PICK_DISTANCE pixels, released elsewhere), the values under the mouse are set on the cursors
 * when they are editable, then given to the cursor call back when there is one. The labels are
 * written above the horizontal line, or below it when labelPositionYNode is true.
 */
public class CursorGrObj extends GrObj implements IGekkoGrObj {

	/** Distance (pixels) under which the mouse is over a line of the cursors. */
	public static final int PICK_DISTANCE = 4;

	private final ICursorGrObjNodeProvider firstCursorNodeProvider;
	private final ICursorGrObjNodeProvider secondCursorNodeProvider;
	private final IRONode<Boolean> visibleNode;
	private final CursorBehaviourUtil.ICursorCallBack cursorCallBack;
	private final ScanTransformNode groupTransformNode;
	private final int index;
	private final IListRONode<RayPath> raypathListNode;
	private final IRONode<Integer> skewIdNode;
	private final IRONode<Integer> nbPlanNode;
	private final IRONode<Boolean> labelPositionYNode;
	private boolean visible = true;
	/** Listeners given to addMoveListener, removed on release. */
	private final List<InvalidationListener> moveListeners = new ArrayList<>();
	/** Lines dragged: horizontal (first cursor), vertical (second cursor). */
	private boolean dragHorizontal;
	private boolean dragVertical;

	public CursorGrObj(ICursorGrObjNodeProvider firstCursorNodeProvider, ICursorGrObjNodeProvider secondCursorNodeProvider, IRONode<Boolean> visibleNode,
			CursorBehaviourUtil.ICursorCallBack cursorCallBack, ScanTransformNode groupTransformNode, int index, IListRONode<RayPath> raypathListNode,
			IRONode<Integer> skewIdNode, IRONode<Integer> nbPlanNode, IRONode<Boolean> labelPositionYNode) {
		this.firstCursorNodeProvider = firstCursorNodeProvider;
		this.secondCursorNodeProvider = secondCursorNodeProvider;
		this.visibleNode = visibleNode;
		this.cursorCallBack = cursorCallBack;
		this.groupTransformNode = groupTransformNode;
		this.index = index;
		this.raypathListNode = raypathListNode;
		this.skewIdNode = skewIdNode;
		this.nbPlanNode = nbPlanNode;
		this.labelPositionYNode = labelPositionYNode;
	}

	public CursorGrObj(ICursorGrObjNodeProvider firstCursorNodeProvider, ICursorGrObjNodeProvider secondCursorNodeProvider, IRONode<Boolean> visibleNode,
			CursorBehaviourUtil.ICursorCallBack cursorCallBack, ScanTransformNode groupTransformNode, int index, IRONode<Boolean> labelPositionYNode) {
		this(firstCursorNodeProvider, secondCursorNodeProvider, visibleNode, cursorCallBack, groupTransformNode, index, null, null, null, labelPositionYNode);
	}

	public CursorGrObj(ICursorGrObjNodeProvider firstCursorNodeProvider, ICursorGrObjNodeProvider secondCursorNodeProvider, IRONode<Boolean> visibleNode,
			ScanTransformNode groupTransformNode, int index, IRONode<Boolean> labelPositionYNode) {
		this(firstCursorNodeProvider, secondCursorNodeProvider, visibleNode, null, groupTransformNode, index, null, null, null, labelPositionYNode);
	}

	public int getIndex() {
		return index;
	}

	/** Cursor of the vertical axis of the view. */
	public ICursorGrObjNodeProvider getFirstCursorNodeProvider() {
		return firstCursorNodeProvider;
	}

	/** Cursor of the horizontal axis of the view. */
	public ICursorGrObjNodeProvider getSecondCursorNodeProvider() {
		return secondCursorNodeProvider;
	}

	/** Calls the listener when a cursor drawn moves, shows or hides, also when it is so changed from elsewhere (a bar, another view). */
	public void addMoveListener(InvalidationListener listener) {
		moveListeners.add(listener);
		for (Observable node : moveNodes()) {
			node.addListener(listener);
		}
	}

	/** The nodes a move listener follows: the value and visibility of each cursor drawn, and the visibility of this object. */
	private List<Observable> moveNodes() {
		List<Observable> nodes = new ArrayList<>();
		for (ICursorGrObjNodeProvider provider : new ICursorGrObjNodeProvider[] { firstCursorNodeProvider, secondCursorNodeProvider }) {
			if (provider != null && provider.getValueNode() != null) {
				nodes.add(provider.getValueNode());
			}
			if (provider != null && provider.getVisibleNode() != null) {
				nodes.add(provider.getVisibleNode());
			}
		}
		if (visibleNode != null) {
			nodes.add(visibleNode);
		}
		return nodes;
	}

	public ScanTransformNode getGroupTransformNode() {
		return groupTransformNode;
	}

	/** Ray paths of the salvo (projected in the view) the cursor follows, null for a cursor of a plain view. */
	public IListRONode<RayPath> getRaypathListNode() {
		return raypathListNode;
	}

	public IRONode<Integer> getSkewIdNode() {
		return skewIdNode;
	}

	public IRONode<Integer> getNbPlanNode() {
		return nbPlanNode;
	}

	static boolean isTrue(IRONode<Boolean> node) {
		return node != null && Boolean.TRUE.equals(node.getValue());
	}

	static Double valueOf(ICursorGrObjNodeProvider provider) {
		if (provider == null || provider.getValueNode() == null) {
			return null;
		}
		Double v = provider.getValueNode().getValue();
		return v == null || v.isNaN() ? null : v;
	}

	/** Whether the cursors are drawn: visible, visibility node true, both cursors visible and valued. */
	public boolean isShown() {
		return visible && (visibleNode == null || isTrue(visibleNode)) && firstCursorNodeProvider != null && secondCursorNodeProvider != null
				&& (firstCursorNodeProvider.getVisibleNode() == null || isTrue(firstCursorNodeProvider.getVisibleNode()))
				&& (secondCursorNodeProvider.getVisibleNode() == null || isTrue(secondCursorNodeProvider.getVisibleNode()))
				&& valueOf(firstCursorNodeProvider) != null && valueOf(secondCursorNodeProvider) != null;
	}

	/** The crossing of the cursors in user coordinates (second cursor on X, first on Y), null when not shown. */
	public Point2D getUserPoint() {
		return isShown() ? new Point2D.Double(valueOf(secondCursorNodeProvider), valueOf(firstCursorNodeProvider)) : null;
	}

	protected Color getColor() {
		Color color = firstCursorNodeProvider.getColorNode() == null ? null : firstCursorNodeProvider.getColorNode().getValue();
		return color != null ? color : Color.RED;
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		Point2D user = getUserPoint();
		Rectangle clip = g.getClipBounds();
		if (user == null || ctx == null || clip == null) {
			return;
		}
		Point2D p = ctx.getUser2DrawTransform(null).transform(user, null);
		int x = (int) Math.round(p.getX());
		int y = (int) Math.round(p.getY());
		g.setColor(getColor());
		g.setStroke(new BasicStroke(1f));
		g.drawLine(clip.x, y, clip.x + clip.width, y);
		g.drawLine(x, clip.y, x, clip.y + clip.height);
		int labelY = isTrue(labelPositionYNode) ? y + g.getFontMetrics().getAscent() + 2 : y - 2;
		g.drawString(String.valueOf(index), x + 3, labelY);
	}

	@Override
	public boolean mousePressed(MouseEvent evt, CoordContext ctx) {
		Point2D user = getUserPoint();
		if (user == null || ctx == null || !isEditable()) {
			return false;
		}
		Point2D p = ctx.getUser2DrawTransform(null).transform(user, null);
		dragHorizontal = Math.abs(evt.getY() - p.getY()) <= PICK_DISTANCE;
		dragVertical = Math.abs(evt.getX() - p.getX()) <= PICK_DISTANCE;
		return dragHorizontal || dragVertical;
	}

	@Override
	public boolean mouseReleased(MouseEvent evt, CoordContext ctx) {
		if (!(dragHorizontal || dragVertical) || ctx == null) {
			return false;
		}
		Point2D user;
		try {
			AffineTransform inv = ctx.getUser2DrawTransform(null).createInverse();
			user = inv.transform(new Point2D.Double(evt.getX(), evt.getY()), null);
		} catch (NoninvertibleTransformException e) {
			return false;
		}
		moveTo(dragHorizontal ? user.getY() : valueOf(firstCursorNodeProvider), dragVertical ? user.getX() : valueOf(secondCursorNodeProvider));
		dragHorizontal = false;
		dragVertical = false;
		return true;
	}

	/** Whether the cursors can be moved with the mouse (both editable). */
	public boolean isEditable() {
		return (firstCursorNodeProvider.getEditableNode() == null || isTrue(firstCursorNodeProvider.getEditableNode()))
				&& (secondCursorNodeProvider.getEditableNode() == null || isTrue(secondCursorNodeProvider.getEditableNode()));
	}

	/**
	 * Moves the cursors to the values (first cursor, second cursor) on the value nodes, then tells the
	 * call back when there is one, which moves the cursors derived from them.
	 */
	public void moveTo(Double firstValue, Double secondValue) {
		if (firstValue == null || secondValue == null) {
			return;
		}
		firstCursorNodeProvider.getValueNode().setValue(firstValue);
		secondCursorNodeProvider.getValueNode().setValue(secondValue);
		if (cursorCallBack != null) {
			EnumDimension firstType = firstCursorNodeProvider.getCursorTypeNode() == null ? null : firstCursorNodeProvider.getCursorTypeNode().getValue();
			EnumDimension secondType = secondCursorNodeProvider.getCursorTypeNode() == null ? null : secondCursorNodeProvider.getCursorTypeNode().getValue();
			cursorCallBack.dragOnCursorType(firstType, firstValue, secondType, secondValue);
		}
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void releaseResources() {
		visible = false;
		for (InvalidationListener listener : moveListeners) {
			for (Observable node : moveNodes()) {
				node.removeListener(listener);
			}
		}
		moveListeners.clear();
	}
}
