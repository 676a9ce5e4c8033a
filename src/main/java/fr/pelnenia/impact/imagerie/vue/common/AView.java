package fr.pelnenia.impact.imagerie.vue.common;

import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

/**
 * Base of the views: a name, the view essentials it was built from, the graphic objects drawn over
 * it and the graphic services (civavisu objects receiving the mouse). Repaints are asked with
 * requestRepaint and done by requestRepaintIntern.
 */
public abstract class AView implements IView, IReleaseResources {

	protected static final String COORD_CONTEXT_PROPERTY = "coordContext";

	private final String idName;
	private final IViewEssentials viewEssentials;
	private final List<IGekkoGrObj> grObjs = new ArrayList<>();
	private final Map<IGekkoGrObj, IRONode<Integer>> priorities = new HashMap<>();
	private final List<GrObj> graphicServices = new ArrayList<>();
	private final PropertyChangeSupport coordContextSupport = new PropertyChangeSupport(this);
	private final INode<Boolean> zoomLinkNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
	private final INode<Boolean> paletteShowedNode;
	private boolean active = true;
	private boolean released;

	protected AView(String idName, IViewEssentials viewEssentials) {
		this(idName, viewEssentials, null);
	}

	/** paletteShowedNode: the node telling whether the colour palette is shown (a node of its own when null). */
	protected AView(String idName, IViewEssentials viewEssentials, INode<Boolean> paletteShowedNode) {
		this.idName = idName;
		this.viewEssentials = viewEssentials;
		this.paletteShowedNode = paletteShowedNode != null ? paletteShowedNode : NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
	}

	public String getIdName() {
		return idName;
	}

	public IViewEssentials getViewEssentials() {
		return viewEssentials;
	}

	/** Builds the content of the view (once its graphic objects are added). */
	public void build() {
	}

	public void setActive(boolean active) {
		this.active = active;
		if (active) {
			requestRepaint();
		}
	}

	public boolean isActive() {
		return active;
	}

	/** Asks for a repaint; an inactive or released view is not repainted. */
	public void requestRepaint() {
		if (active && !released) {
			requestRepaintIntern();
		}
	}

	protected abstract void requestRepaintIntern();

	/** The Swing component showing the view (none for a view without display). */
	@Override
	public JComponent getPanelContainer() {
		return null;
	}

	@Override
	public void addGrObj(IGekkoGrObj grObj) {
		addGrObj(grObj, null);
	}

	/** priority: drawing order node (null: drawn last). */
	public void addGrObj(IGekkoGrObj grObj, IRONode<Integer> priority) {
		if (grObj != null && !grObjs.contains(grObj)) {
			grObjs.add(grObj);
			if (priority != null) {
				priorities.put(grObj, priority);
			}
			requestRepaint();
		}
	}

	@Override
	public void removeGrObj(IGekkoGrObj grObj) {
		priorities.remove(grObj);
		if (grObjs.remove(grObj)) {
			requestRepaint();
		}
	}

	@Override
	public void clearGrObjs() {
		grObjs.clear();
		priorities.clear();
		requestRepaint();
	}

	/** The graphic objects in drawing order: by priority (lowest first; without priority last), then in the order added. */
	public List<IGekkoGrObj> getGrObjs() {
		List<IGekkoGrObj> sorted = new ArrayList<>(grObjs);
		sorted.sort(Comparator.comparingInt(this::priorityOf));
		return sorted;
	}

	private int priorityOf(IGekkoGrObj grObj) {
		IRONode<Integer> node = priorities.get(grObj);
		Integer value = node == null ? null : node.getValue();
		return value == null ? Integer.MAX_VALUE : value;
	}

	public void addGraphicService(GrObj grObj) {
		addGraphicService(grObj, null);
	}

	public void addGraphicService(GrObj grObj, CvViewGroup group) {
		if (grObj != null && !graphicServices.contains(grObj)) {
			graphicServices.add(grObj);
			requestRepaint();
		}
	}

	public void removeGraphicService(GrObj grObj) {
		if (graphicServices.remove(grObj)) {
			requestRepaint();
		}
	}

	public void clearGraphicServices() {
		graphicServices.clear();
		requestRepaint();
	}

	public List<GrObj> getGraphicServices() {
		return new ArrayList<>(graphicServices);
	}

	/** The coordinate context of the view (user to drawing transform), null when it has none. */
	public IRONode<CoordContext> getCoordContextNode() {
		return null;
	}

	public void addCoordContextChangeListener(PropertyChangeListener listener) {
		coordContextSupport.addPropertyChangeListener(COORD_CONTEXT_PROPERTY, listener);
	}

	public void removeCoordContextChangeListener(PropertyChangeListener listener) {
		coordContextSupport.removePropertyChangeListener(COORD_CONTEXT_PROPERTY, listener);
	}

	protected void fireCoordContextChanged(CoordContext oldContext, CoordContext newContext) {
		coordContextSupport.firePropertyChange(COORD_CONTEXT_PROPERTY, oldContext, newContext);
	}

	public IScanContext getScanContext() {
		return null;
	}

	/** Area of the data shown (user coordinates), null when the view has no such area. */
	public IRONode<RectangularArea> getUserBoundNode() {
		return null;
	}

	/** Zooms on the user area between the two ends of the line. */
	public void setZoomedUserBounds(Line2D frame) {
	}

	/** True while the view computes its content. */
	public IRONode<Boolean> getComputingNode() {
		return NodeFactory.getInstance().getFalseConstNode();
	}

	@Override
	public <T> T getServiceComponent(Class<T> serviceId) {
		if (serviceId == null) {
			return null;
		}
		for (IGekkoGrObj grObj : grObjs) {
			if (serviceId.isInstance(grObj)) {
				return serviceId.cast(grObj);
			}
		}
		for (GrObj grObj : graphicServices) {
			if (serviceId.isInstance(grObj)) {
				return serviceId.cast(grObj);
			}
		}
		return null;
	}

	@Override
	public INode<Boolean> getZoomLinkNode() {
		return zoomLinkNode;
	}

	@Override
	public INode<Boolean> getPaletteShowedNode() {
		return paletteShowedNode;
	}

	/** Releases the algorithm feeding the view. */
	public void releaseAlgo() {
	}

	public boolean isReleased() {
		return released;
	}

	@Override
	public void releaseResources() {
		if (!released) {
			released = true;
			for (IGekkoGrObj grObj : new ArrayList<>(grObjs)) {
				grObj.releaseResources();
			}
			grObjs.clear();
			priorities.clear();
			graphicServices.clear();
			releaseAlgo();
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + idName + "]";
	}
}
