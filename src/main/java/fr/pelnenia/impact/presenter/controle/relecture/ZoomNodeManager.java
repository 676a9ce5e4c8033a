package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.imagerie.vue.view2d.IViewZoomManager;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Zoom of the 2D views. Each view has its zoomed bounds; views whose zoom-link node is on share the
 * bounds of the other linked views of the same salvo, gate and axes (zooming one zooms the others).
 * Echodynamic / FFT views (fixed amplitude axis) are never linked.
 */
public class ZoomNodeManager {

	private final CursorGrObjNodeManager cursorNodeManager;
	private final List<ViewZoomManager> managers = new ArrayList<>();
	private IZoomNodeContext context;

	public ZoomNodeManager(CursorGrObjNodeManager cursorNodeManager) {
		this.cursorNodeManager = cursorNodeManager;
	}

	public CursorGrObjNodeManager getCursorNodeManager() {
		return cursorNodeManager;
	}

	public void install(IZoomNodeContext context) {
		this.context = context;
	}

	public IZoomNodeContext getContext() {
		return context;
	}

	/** Forgets the context and every zoom (views are rebuilt on the next install). */
	public void uninstall() {
		context = null;
		managers.clear();
	}

	public IViewZoomManager createViewZoomManager(int salvoId, int gateId, EnumDimension xDim, EnumDimension yDim, boolean fixedAmplitude,
			INode<Boolean> zoomLinkedNode) {
		final ViewZoomManager manager = new ViewZoomManager(salvoId, gateId, xDim, yDim, !fixedAmplitude, zoomLinkedNode);
		managers.add(manager);
		return manager;
	}

	private final class ViewZoomManager implements IViewZoomManager {
		final int salvoId;
		final int gateId;
		final EnumDimension xDim;
		final EnumDimension yDim;
		final boolean linkable;
		final INode<Boolean> linkedNode;
		Rectangle2D bounds;

		ViewZoomManager(int salvoId, int gateId, EnumDimension xDim, EnumDimension yDim, boolean linkable, INode<Boolean> linkedNode) {
			this.salvoId = salvoId;
			this.gateId = gateId;
			this.xDim = xDim;
			this.yDim = yDim;
			this.linkable = linkable;
			this.linkedNode = linkedNode;
		}

		boolean isLinked() {
			return linkable && linkedNode != null && Boolean.TRUE.equals(linkedNode.getValue());
		}

		boolean sameAxes(ViewZoomManager o) {
			return o.salvoId == salvoId && o.gateId == gateId && Objects.equals(o.xDim, xDim) && Objects.equals(o.yDim, yDim);
		}

		@Override
		public Rectangle2D getZoomedUserBounds() {
			return bounds == null ? null : (Rectangle2D) bounds.clone();
		}

		@Override
		public void setZoomedUserBounds(Rectangle2D newBounds) {
			bounds = newBounds == null ? null : (Rectangle2D) newBounds.clone();
			if (isLinked()) {
				for (ViewZoomManager other : managers) {
					if (other != this && other.isLinked() && sameAxes(other)) {
						other.bounds = bounds == null ? null : (Rectangle2D) bounds.clone();
					}
				}
			}
		}
	}
}
