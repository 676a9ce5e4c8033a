/*
 * Shows up to two crossing cursor pairs on a graph, each made of a vertical line (x value) and a
 * horizontal line (y value), and places their position labels so they do not overlap. The first
 * pair lives in one child container and the second pair in another, both held by a group container
 * handed to the superclass. The value node and coordinate-context node of each created cursor are
 * watched by one shared listener that only marks the labels dirty; the next visible draw then
 * recomputes label sides before painting. Visibility is set and read per line and summarised as a
 * NONE, ONE or TWO cursor state, and a context menu toggles labels and, when enabled, section
 * thickness.
 */
package fr.pelnenia.impact.imagerie.vue.common.cursors;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.civavisu.core.graph.curseur.BiHVGraphCursor;
import fr.pelnenia.civavisu.core.graph.curseur.EPositionLabel;
import fr.pelnenia.civavisu.core.graph.curseur.serv.ABiStandardCursor;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.xtools.contrib.menu.AMenuContributor;
import fr.pelnenia.xtools.contrib.menu.CheckBoxAction;
import fr.pelnenia.xtools.contrib.menu.IMenuAction;
import fr.pelnenia.xtools.contrib.menu.IMenuContributor;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;
import fr.pelnenia.xtools.util.Messages;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractAction;

public class BiHVGraphCursorDesign extends ABiStandardCursor {

	/**
	 * Passed to getUser2DrawTransform on each getCurrentCursor call; the transform it returns
	 * decides which resize arrow is shown.
	 */
	private final AffineTransform transformCache = new AffineTransform();
	/**
	 * Looked up with the keys "showLabels" and "showSectionThickness" for the two menu action
	 * names.
	 */
	private static final Messages uiLabels = new Messages(BiHVGraphCursor.class, "UiLabels");
	/**
	 * The x cursors are vertical lines and the y cursors horizontal ones; any of the four is null
	 * when its value node was null, so every use checks for null or relies on getCursorState
	 * having done so.
	 */
	private final VGraphCursorDesign xGraphCursor;
	private final HGraphCursorDesign yGraphCursor;
	private final VGraphCursorDesign xGraphCursor2;
	private final HGraphCursorDesign yGraphCursor2;

	/**
	 * Set only by initSectionThickness, and true only when both section nodes were given; it
	 * decides whether the menu offers the section thickness item.
	 */
	private boolean isSectionEnabled = false;

	/**
	 * Dirty flag for label sides: it starts true so the constructor computes them once, is raised
	 * by the listener and by setCursorState, and is cleared by updatePositionLabels.
	 */
	private boolean updatePositionLabels = true;

	/**
	 * One listener instance shared by all cursors; it is created on first use by
	 * getCursorChangeListener.
	 */
	private ANodeListener cursorChangeListener;

	/**
	 * Any of the four value nodes may be null, in which case that line is not created;
	 * isLabelVisible and axisQte are passed unchanged to every cursor.
	 */
	public static BiHVGraphCursorDesign build(IValueNode<Double> xCursor, IValueNode<Double> xCursor2, IUnitNode xUnitNode, IValueNode<Double> yCursor, IValueNode<Double> yCursor2, IUnitNode yUnitNode, boolean isLabelVisible, int[] axisQte)
	{
		CursorContainer container1 = new CursorContainer();
		CursorContainer container2 = new CursorContainer();

		// Both child containers get the same setting, so the two pairs treat handled events alike.
		container1.setEvtStopIfHandled(false);
		container2.setEvtStopIfHandled(false);

		GroupCursorContainer groupCursorContainer = new GroupCursorContainer(container1, container2);
		return new BiHVGraphCursorDesign(groupCursorContainer, xCursor, xCursor2, xUnitNode, yCursor, yCursor2, yUnitNode, isLabelVisible, axisQte);
	}

	/**
	 * Same as the full factory but with no unit nodes for either axis.
	 */
	public static BiHVGraphCursorDesign build(IValueNode<Double> xCursor, IValueNode<Double> xCursor2, IValueNode<Double> yCursor, IValueNode<Double> yCursor2, boolean isLabelVisible, int[] axisQte)
	{
		return build(xCursor, xCursor2, null, yCursor, yCursor2, null, isLabelVisible, axisQte);
	}

	/**
	 * The first pair goes into cursorContainer1 with the CURSOR_1 colour and the second into
	 * cursorContainer2 with CURSOR_2; both vertical lines share xUnitNode and both horizontal
	 * lines share yUnitNode.
	 */
	protected BiHVGraphCursorDesign(GroupCursorContainer container, IValueNode<Double> xCursor, IValueNode<Double> xCursor2, IUnitNode xUnitNode, IValueNode<Double> yCursor, IValueNode<Double> yCursor2, IUnitNode yUnitNode, boolean isLabelVisible, int[] axisQte)
	{
		super(container);

		if (xCursor != null)
		{
			xGraphCursor = new VGraphCursorDesign(xCursor, xUnitNode, UiColorFactory.General.View.CURSOR_1, isLabelVisible, false, axisQte);
			container.cursorContainer1.addGraphic(xGraphCursor);

			// Watching both the coordinate context and the value means a change to either marks
			// the label sides as stale.
			getCursorChangeListener().listenTo(xGraphCursor.getCoordContextROValueNode());
			getCursorChangeListener().listenTo(xGraphCursor.getCurseurNode());

		}
		else
		{
			xGraphCursor = null;
		}
		if (yCursor != null)
		{
			yGraphCursor = new HGraphCursorDesign(yCursor, yUnitNode, UiColorFactory.General.View.CURSOR_1, isLabelVisible, false, axisQte);
			container.cursorContainer1.addGraphic(yGraphCursor);

			getCursorChangeListener().listenTo(yGraphCursor.getCoordContextROValueNode());
			getCursorChangeListener().listenTo(yGraphCursor.getCurseurNode());
		}
		else
		{
			yGraphCursor = null;
		}
		if (xCursor2 != null)
		{
			xGraphCursor2 = new VGraphCursorDesign(xCursor2, xUnitNode, UiColorFactory.General.View.CURSOR_2, isLabelVisible, false, axisQte);
			container.cursorContainer2.addGraphic(xGraphCursor2);

			getCursorChangeListener().listenTo(xGraphCursor2.getCoordContextROValueNode());
			getCursorChangeListener().listenTo(xGraphCursor2.getCurseurNode());
		}
		else
		{
			xGraphCursor2 = null;
		}
		if (yCursor2 != null)
		{
			yGraphCursor2 = new HGraphCursorDesign(yCursor2, yUnitNode, UiColorFactory.General.View.CURSOR_2, isLabelVisible, false, axisQte);
			container.cursorContainer2.addGraphic(yGraphCursor2);

			getCursorChangeListener().listenTo(yGraphCursor2.getCoordContextROValueNode());
			getCursorChangeListener().listenTo(yGraphCursor2.getCurseurNode());
		}
		else
		{
			yGraphCursor2 = null;
		}

		// Runs once with the flag still true; the result depends on which lines are visible at
		// construction.
		updatePositionLabels();

		// The contributor supplies the items returned by getMenuManager().getMenuActions in
		// getMenuActions.
		getMenuManager().addChild(new MenuContributor());
	}

	private ANodeListener getCursorChangeListener() {
		if (cursorChangeListener == null) {
			cursorChangeListener = new CursorChangeListener();
		}
		return cursorChangeListener;
	}

	/**
	 * Only the first pair receives section nodes. A single non-null node is still passed to its
	 * cursor, but the menu item appears only when both are non-null.
	 */
	public void initSectionThickness(IROValueNode<Double> xSectionNode, IROValueNode<Double> ySectionNode) {
		if (xGraphCursor != null)
			xGraphCursor.initSectionNode(xSectionNode);
		if (yGraphCursor != null)
			yGraphCursor.initSectionNode(ySectionNode);
		isSectionEnabled = xSectionNode != null && ySectionNode != null;
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx)
	{
		// While hidden, labels are not recomputed, so the dirty flag stays raised until the next
		// visible draw.
		if (!isVisible())
		{
			return;
		}
		// Done before super.draw so the children paint with the label sides just chosen.
		updatePositionLabels();
		super.draw(g, ctx);
	}

	/**
	 * Indique si le curseur est visible.
	 * @return true si le curseur est visible.
	 */
	public boolean isVisible()
	{
		return CursorState.NONE != getCursorState();
	}

	/**
	 * Etat du curseur.
	 * @return Etat du curseur.
	 */
	public CursorState getCursorState()
	{
		// ONE needs both first-pair lines present and visible; TWO additionally needs both
		// second-pair lines. Example: first x and y visible, second x visible, second y hidden
		// gives ONE; second pair visible but first x hidden gives NONE.
		CursorState cursorState = CursorState.NONE;
		if (null != xGraphCursor && xGraphCursor.isVisible() && null != yGraphCursor && yGraphCursor.isVisible())
		{
			cursorState = CursorState.ONE;
		}
		if (CursorState.ONE == cursorState && null != xGraphCursor2 && xGraphCursor2.isVisible() && null != yGraphCursor2 && yGraphCursor2.isVisible())
		{
			cursorState = CursorState.TWO;
		}

		return cursorState;
	}

	/**
	 * Modifie l'etat du curseur
	 * @param cursorState Etat du curseur.
	 */
	public void setCursorState(CursorState cursorState)
	{
		// Raised before the switch so the next draw repositions labels for the new state; an
		// unmatched state changes no visibility but still marks labels dirty.
		updatePositionLabels = true;
		switch (cursorState) {
		case NONE:
			if (xGraphCursor != null)
				xGraphCursor.setVisible(false);
			if (xGraphCursor2 != null)
				xGraphCursor2.setVisible(false);
			if (yGraphCursor != null)
				yGraphCursor.setVisible(false);
			if (yGraphCursor2 != null)
				yGraphCursor2.setVisible(false);

			break;

		case ONE:
			if (xGraphCursor != null)
				xGraphCursor.setVisible(true);
			if (xGraphCursor2 != null)
				xGraphCursor2.setVisible(false);
			if (yGraphCursor != null)
				yGraphCursor.setVisible(true);
			if (yGraphCursor2 != null)
				yGraphCursor2.setVisible(false);

			break;

		case TWO:
			if (xGraphCursor != null)
				xGraphCursor.setVisible(true);
			if (xGraphCursor2 != null)
				xGraphCursor2.setVisible(true);
			if (yGraphCursor != null)
				yGraphCursor.setVisible(true);
			if (yGraphCursor2 != null)
				yGraphCursor2.setVisible(true);
			break;

		default:
			break;
		}
	}

	/**
	 * True only when every existing line shows its label, and true when no line exists.
	 */
	public boolean isLabelVisible()
	{
		boolean isLabelVisible = true;
		if (xGraphCursor != null) {
			isLabelVisible = isLabelVisible && xGraphCursor.isLabelVisible();
		}
		if (yGraphCursor != null) {
			isLabelVisible = isLabelVisible && yGraphCursor.isLabelVisible();
		}
		if (xGraphCursor2 != null) {
			isLabelVisible = isLabelVisible && xGraphCursor2.isLabelVisible();
		}
		if (yGraphCursor2 != null) {
			isLabelVisible = isLabelVisible && yGraphCursor2.isLabelVisible();
		}
		return isLabelVisible;
	}

	/**
	 * Active ou desactive l'affichage de la position courante du curseur separement suivant l'axe des x et y.
	 */
	public void setLabelVisible(boolean isLabelVisible)
	{
		if (xGraphCursor != null)
			xGraphCursor.setLabelVisible(isLabelVisible);
		if (yGraphCursor != null)
			yGraphCursor.setLabelVisible(isLabelVisible);
		if (xGraphCursor2 != null)
			xGraphCursor2.setLabelVisible(isLabelVisible);
		if (yGraphCursor2 != null)
			yGraphCursor2.setLabelVisible(isLabelVisible);
	}

	/**
	 * Change la couleur de dessin du premier curseur.
	 * @param color Couleur de dessin du premier curseur.
	 */
	public void setColor1(Color color)
	{
		if (xGraphCursor != null)
			xGraphCursor.setColor(color);
		if (yGraphCursor != null)
			yGraphCursor.setColor(color);
	}

	/**
	 * Change la couleur de dessin du second curseur.
	 * @param color Couleur de dessin du second curseur.
	 */
	public void setColor2(Color color)
	{
		if (xGraphCursor2 != null)
			xGraphCursor2.setColor(color);
		if (yGraphCursor2 != null)
			yGraphCursor2.setColor(color);
	}

	/**
	 * Change le trait de dessin du premier curseur.
	 */
	public void setStroke1(Stroke stroke)
	{
		if (xGraphCursor != null)
			xGraphCursor.setStroke(stroke);
		if (yGraphCursor != null)
			yGraphCursor.setStroke(stroke);
	}

	/**
	 * Change le trait de dessin du second curseur.
	 */
	public void setStroke2(Stroke stroke)
	{
		if (xGraphCursor2 != null)
			xGraphCursor2.setStroke(stroke);
		if (yGraphCursor2 != null)
			yGraphCursor2.setStroke(stroke);
	}

	/**
	 * Teste si la position de la souris est au dessus du curseur.<br>
	 * Si c'est le cas, le graphique consomme l'evenement souris<br>
	 * Ne peut pas etre appele depuis la methode contains dans le cas ou plusieurs graphiques se superposent a cause de la facon dont les evenements souris sont traites contains(...)<b>&&</b>isVisible()<b>&&</b>intersect()
	 * @param ctx_ro Cordonnees du contexte graphique associe au composant graphique.
	 * @param point Position de la souris.
	 * @return True si la position de la souris se trouve au dessus du curseur
	 */
	public boolean isOver(CoordContext ctx_ro, Point point)
	{
		// Lines are tested in the order first x, first y, second x, second y, and testing stops at
		// the first hit.
		boolean isOver = false;
		if (xGraphCursor != null)
			isOver = xGraphCursor.isOver(ctx_ro, point);
		if (!isOver && yGraphCursor != null)
			isOver = yGraphCursor.isOver(ctx_ro, point);
		if (!isOver && xGraphCursor2 != null)
			isOver = xGraphCursor2.isOver(ctx_ro, point);
		if (!isOver && yGraphCursor2 != null)
			isOver = yGraphCursor2.isOver(ctx_ro, point);
		return isOver;
	}

	@Override
	public boolean mousePressed(MouseEvent evt, CoordContext ctx_ro)
	{
		//Demarre la reception des evenements si le curseur est au dessus ou s'est deplace.
		startGrabEvents();
		if (super.mousePressed(evt, ctx_ro))
		{
			// Un seul graphique selectionne.
			return true;
		}
		stopGrabEvents();
		return false;
	}

	@Override
	public boolean mouseReleased(MouseEvent evt, CoordContext ctx_ro)
	{
		// Grabbing is stopped only when a child handled the release; otherwise it is left as it
		// was.
		boolean catched = super.mouseReleased(evt, ctx_ro);
		if (catched)
		{
			//arrete la reception des evenements si le curseur est deplace.
			stopGrabEvents();
		}
		return catched;
	}

	/**
	 * Recuperation de la forme de la souris utilisee sur ce curseur<br>
	 * La souris est une fleche bi-directionnelle si elle est au dessus du curseur.<br>
	 * La forme de la souris depend de l'angle du curseur par rapport a la position de la souris (choisie d'un curseur horizontal ou vertical).<br>
	 * la souris est une croix si elle est au dessus du point de croisement.<br>
	 * @param ctx_ro Cordonnees du contexte graphique associe au composant graphique.
	 * @return forme de la souris utilisee sur ce curseur.
	 */
	public Cursor getCurrentCursor(CoordContext ctx_ro)
	{
		// Null is also returned when there is no context, no transform, or getMousePosition gives
		// no point, for example with the mouse outside the component.
		if (!isVisible())
		{
			return null;
		}
		AffineTransform u2d = null;
		Point ptSouris = null;
		if (ctx_ro != null)
		{
			u2d = ctx_ro.getUser2DrawTransform(transformCache);
			if (u2d != null)
			{
				ptSouris = getDestinationComponent().getMousePosition();
				if (ptSouris != null)
				{
					boolean xIsOver = false;
					if (xGraphCursor != null)
						xIsOver = xGraphCursor.isOver(ctx_ro, ptSouris);
					if (!xIsOver && null != xGraphCursor2)
						xIsOver = xGraphCursor2.isOver(ctx_ro, ptSouris);

					boolean yIsOver = false;
					if (yGraphCursor != null)
						yIsOver = yGraphCursor.isOver(ctx_ro, ptSouris);
					if (!yIsOver && null != yGraphCursor2)
						yIsOver = yGraphCursor2.isOver(ctx_ro, ptSouris);

					// A vertical and a horizontal line under the mouse at once give the crosshair,
					// even when they belong to different pairs.
					boolean newXyIsOver = xIsOver && yIsOver;
					if (!newXyIsOver)
					{
						if (xIsOver)
						{
							// The user x direction is mapped to the screen to choose the arrow.
							// Example: with no rotation (1,0) stays (1,0), dx 1 > dy 0, so
							// E_RESIZE; a quarter turn maps it to (0,±1), giving N_RESIZE.
							Vector2d v = new Vector2d(1.0, 0.0);
							v = v.getTransformed(u2d);
							double dx = Math.abs(v.getX());
							double dy = Math.abs(v.getY());
							return dx > dy ? Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
						}

						else if (yIsOver)
						{
							// Same test on the user y direction: with no rotation (0,1) gives dx
							// 0, dy 1, so N_RESIZE.
							Vector2d v = new Vector2d(0.0, 1.0);
							v = v.getTransformed(u2d);
							double dx = Math.abs(v.getX());
							double dy = Math.abs(v.getY());
							return dx > dy ? Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR) : Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
						}
					}
					else
					{
						return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
					}

				}
			}
		}

		return null;
	}

	/**
	 * For the default key a status is always returned, holding null actions when the mouse is over
	 * no line; any other key returns null.
	 */
	public GrObj.MenuActionsStatus getMenuActions(String menuKey, MouseEvent frame)
	{
		if (menuKey.equals(IMenuContributor.defaultMenuKey))
		{
			IMenuAction[] menuActions = null;
			if (isOver(getCurrentCoordContext(), frame.getPoint()))
			{
				menuActions = getMenuManager().getMenuActions(menuKey, frame);
			}
			return new GrObj.MenuActionsStatus(false, menuActions);
		}
		return null;
	}

	private void updatePositionLabels() {
		if (!updatePositionLabels) {
			return;
		}

		// Label sides are recomputed only after a watched node or the cursor state has changed;
		// the flag is cleared even when no cursor pair is visible.
		switch (getCursorState()) {
		case ONE:
			// Each line is given the crossing line's shape and a preferred side for its label; in
			// ONE state the dereferences are valid because getCursorState only returns ONE when
			// both first-pair lines exist.
			xGraphCursor.ensureLabelVisibility(yGraphCursor.getCurseurShape(), EPositionLabel.POSITION_LABEL_RIGHT);
			yGraphCursor.ensureLabelVisibility(xGraphCursor.getCurseurShape(), EPositionLabel.POSITION_LABEL_DOWN);
			break;
		case TWO:
			// Defaults used when any shape without label is null: first pair right and down,
			// second pair left and up.
			EPositionLabel positionLabel1 = EPositionLabel.POSITION_LABEL_RIGHT;
			EPositionLabel positionLabel2 = EPositionLabel.POSITION_LABEL_LEFT;
			EPositionLabel positionLabel11 = EPositionLabel.POSITION_LABEL_DOWN;
			EPositionLabel positionLabel22 = EPositionLabel.POSITION_LABEL_UP;

			if(null!=xGraphCursor.getCurseurShapeWithoutLabel() && null!=xGraphCursor2.getCurseurShapeWithoutLabel()
					&& null!=yGraphCursor.getCurseurShapeWithoutLabel() && null!=yGraphCursor2.getCurseurShapeWithoutLabel())
			{
				// Labels are made to point away from each other. Example: first vertical line at
				// bounds x 100 and second at 300 gives the first label LEFT and the second RIGHT.
				if (xGraphCursor.getCurseurShapeWithoutLabel().getBounds().x < xGraphCursor2.getCurseurShapeWithoutLabel().getBounds().x) {

					positionLabel1 = EPositionLabel.POSITION_LABEL_LEFT;
					positionLabel2 = EPositionLabel.POSITION_LABEL_RIGHT;
				}
				// A smaller bounds y means the first horizontal line is higher on screen, so its
				// label goes UP and the second goes DOWN.
				if (yGraphCursor.getCurseurShapeWithoutLabel().getBounds().y < yGraphCursor2.getCurseurShapeWithoutLabel().getBounds().y) {
					positionLabel11 = EPositionLabel.POSITION_LABEL_UP;
					positionLabel22 = EPositionLabel.POSITION_LABEL_DOWN;
				}
			}
			// Both vertical lines are checked against the first horizontal line's shape and both
			// horizontal lines against the first vertical line's shape; TWO state guarantees all
			// four lines exist.
			xGraphCursor.ensureLabelVisibility(yGraphCursor.getCurseurShape(), positionLabel1);
			xGraphCursor2.ensureLabelVisibility(yGraphCursor.getCurseurShape(), positionLabel2);
			yGraphCursor.ensureLabelVisibility(xGraphCursor.getCurseurShape(), positionLabel11);
			yGraphCursor2.ensureLabelVisibility(xGraphCursor.getCurseurShape(), positionLabel22);
			break;
		default:
			break;
		}

		updatePositionLabels = false;
	}

	/**
	 * Builds fresh check boxes on each request, each ticked from the current aggregate state.
	 */
	private class MenuContributor extends AMenuContributor<MouseEvent>
	{

		@Override
		public IMenuAction[] getMenuActions(String menuKey, MouseEvent frame) {
			if (menuKey.equals(IMenuContributor.defaultMenuKey))
			{
				// The section thickness item appears only after initSectionThickness was given
				// both nodes.
				if (isSectionEnabled)
					return new IMenuAction[] {
							new CheckBoxAction(new ActionLabelVisible(), isLabelVisible()),
							new CheckBoxAction(new SectionThicknessVisible(), isSectionThicknessVisible())
					};
				else
					return new IMenuAction[] {
						new CheckBoxAction(new ActionLabelVisible(), isLabelVisible())
					};
			}
			return null;
		}

		public String[] getMenuKeys() {
			return new String[]{ IMenuContributor.defaultMenuKey };
		}



	}

	/**
	 * Toggles from the aggregate: if labels are mixed, isLabelVisible is false, so every label is
	 * switched on.
	 */
	private class ActionLabelVisible extends AbstractAction
	{

		private static final long serialVersionUID = -752571355568344940L;

		public ActionLabelVisible()
		{
			super(uiLabels.getString("showLabels"));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			boolean isLabelVisible = isLabelVisible();
			setLabelVisible(!isLabelVisible);
		}

	}

	/**
	 * Toggles the aggregate over the first pair only; a mixed state switches thickness on for both
	 * lines.
	 */
	private class SectionThicknessVisible extends AbstractAction
	{

		private static final long serialVersionUID = -9042264448386883782L;

		public SectionThicknessVisible()
		{
			super(uiLabels.getString("showSectionThickness"));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			boolean isSectionThicknessVisible = isSectionThicknessVisible();
			setSectionThicknessVisible(!isSectionThicknessVisible);
		}

	}

	/**
	 * Holds the two pair containers and adds them as children in order, first pair first; the
	 * outer constructor reads its private fields directly.
	 */
	protected static class GroupCursorContainer extends GrObjContainer
	{
		private final CursorContainer cursorContainer1;
		private final CursorContainer cursorContainer2;

		public GroupCursorContainer(CursorContainer cursorContainer1, CursorContainer cursorContainer2)
		{
			this.cursorContainer1 = cursorContainer1;
			this.cursorContainer2 = cursorContainer2;
			addGraphic(cursorContainer1);
			addGraphic(cursorContainer2);
		}
	}

	protected static class CursorContainer extends GrObjContainer
	{
		/**
		 * Both overrides do nothing and return false, so grab requests made on these containers
		 * are ignored; grabbing for the group comes from this class's own mouse handlers.
		 */
		public boolean startGrabEvents(GrObj gr)
		{
			return false;
		}

		public boolean stopGrabEvents(GrObj gr)
		{
			return false;
		}
	}

	/**
	 * Affects only the first pair, the only one that receives section nodes.
	 */
	public void setSectionThicknessVisible(boolean isSectionThicknessVisible)
	{
		if (xGraphCursor != null)
			xGraphCursor.setThicknessVisible(isSectionThicknessVisible);
		if (yGraphCursor != null)
			yGraphCursor.setThicknessVisible(isSectionThicknessVisible);
	}


	public boolean isSectionThicknessVisible() {
		// True when no first-pair line exists or every existing one shows its thickness.
		boolean isSectionThicknessVisible = true;
		if (xGraphCursor != null) {
			isSectionThicknessVisible = isSectionThicknessVisible && xGraphCursor.isSectionThicknessVisible();
		}
		if (yGraphCursor != null) {
			isSectionThicknessVisible = isSectionThicknessVisible && yGraphCursor.isSectionThicknessVisible();
		}
		return isSectionThicknessVisible;
	}

	private class CursorChangeListener extends ANodeListener {

		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			super.handlePropertyChangeEvent(evt);
			updatePositionLabels=true;
		}

	}


}
