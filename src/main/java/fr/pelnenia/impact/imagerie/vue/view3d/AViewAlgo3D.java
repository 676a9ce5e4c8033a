/*
 * Builds the shared 3D objects of the algorithm views. These are spheres marking the specimen
 * frame, the selected transducer origin and every transducer origin, plus a fixed-length scan
 * trajectory line. Each object is driven by a ReferenceStateNode. That node listens to a
 * transformation node and an optional visibility node, recomputes an immutable ReferenceState on
 * each change and registers itself with the registerer it is given. Callers own closing those
 * nodes.
 */
package fr.pelnenia.impact.imagerie.vue.view3d;

import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.V3DAbsoluteReferenceNode;
import fr.pelnenia.impact.v3d.vtk.V3DAdaptiveSphereVTK;
import fr.pelnenia.impact.v3d.vtk.V3DImpactZoneVTK;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.myvtk.vtkPanelEx;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKContainer;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.xtools.dn.ADataNode;
import javafx.beans.InvalidationListener;
import vtk.vtkActor;
import vtk.vtkProp3D;

/**
 * Base of the 3D views of an algorithm; makes the common objects of their scenes: the spheres of
 * the references (specimen, group of transducers, each transducer) and the trajectory of the scan.
 * Their state nodes are registered with the registerer of the view.
 */
public abstract class AViewAlgo3D extends AView3D {

	/**
	 * RGB components in the range 0 to 1. Green marks the specimen, blue marks the group and the
	 * trajectory, and red marks each transducer.
	 */
	private static final V3DColorRGB SPECIMEN_COLOR = new V3DColorRGB(0.0, 0.8, 0.0);
	private static final V3DColorRGB GROUP_COLOR = new V3DColorRGB(0.0, 0.5, 1.0);
	private static final V3DColorRGB TRANSDUCER_COLOR = new V3DColorRGB(1.0, 0.0, 0.0);
	/** Length (mm) of the trajectory drawn along the scan axis. */
	private static final double TRAJECTORY_LENGTH = 100.0;

	protected AViewAlgo3D(String idName, IViewEssentials viewEssentials) {
		super(idName, viewEssentials);
	}

	/** State of a reference: where it is and whether it is shown. */
	public static class ReferenceState implements IV3DState {
		private final Transformation3D transformation;
		private final boolean visible;

		public ReferenceState(Transformation3D transformation, boolean visible) {
			this.transformation = transformation;
			this.visible = visible;
		}

		public Transformation3D getTransformation() {
			return transformation;
		}

		public boolean isVisible() {
			return visible;
		}
	}

	/** State node of a reference, following its transformation node and a visibility node. */
	public static class ReferenceStateNode extends ADataNode implements IV3DStateNode<ReferenceState> {
		private final IRONode<Transformation3D> referenceNode;
		private final IRONode<Boolean> visibleNode;
		/**
		 * The listener is kept in a field so that close removes the same instance that the
		 * constructor added.
		 */
		private final InvalidationListener listener = o -> refresh();
		private ReferenceState state;
		private boolean closed;

		public ReferenceStateNode(IRONode<Transformation3D> referenceNode, IRONode<Boolean> visibleNode, Registerer<IV3DStateNode<?>> registerer) {
			this.referenceNode = referenceNode;
			this.visibleNode = visibleNode;
			// Listeners are attached before the first compute, and either input may be null, which
			// makes it a constant default.
			if (referenceNode != null) {
				referenceNode.addListener(listener);
			}
			if (visibleNode != null) {
				visibleNode.addListener(listener);
			}
			// The initial state exists before registration, so a registerer reading getState right
			// away never sees null.
			state = compute();
			if (registerer != null) {
				registerer.register(this);
			}
		}

		private ReferenceState compute() {
			Transformation3D t = referenceNode == null ? null : referenceNode.getValue();
			// A null node or a null transformation falls back to the identity. Without a
			// visibility node the object is visible. With one, only a value of TRUE shows it, so a
			// null value hides it.
			return new ReferenceState(t == null ? Transformation3D.identity() : t, visibleNode == null || Boolean.TRUE.equals(visibleNode.getValue()));
		}

		private void refresh() {
			// Changes arriving after close are ignored. Otherwise listeners get both the previous
			// and the new state.
			if (!closed) {
				ReferenceState old = state;
				state = compute();
				fireContentChanged(old, state);
			}
		}

		@Override
		public ReferenceState getState() {
			return state;
		}

		@Override
		public boolean isSettable() {
			return false;
		}

		@Override
		public void setState(ReferenceState state) {
			// The state is always derived from the input nodes, which is why isSettable returns
			// false.
			throw new UnsupportedOperationException("computed state");
		}

		@Override
		public void close() {
			// Sets the flag before removing the listeners, so a notification that is already in
			// flight does nothing.
			closed = true;
			if (referenceNode != null) {
				referenceNode.removeListener(listener);
			}
			if (visibleNode != null) {
				visibleNode.removeListener(listener);
			}
		}
	}

	/** The spheres of the references of the transducers (one per transducer of the context). */
	public static class V3DTransducerReferenceSphereListVTK extends AV3DObjectVTKContainer<ReferenceState, V3DStandardProperties, V3DAdaptiveSphereVTK>
			implements vtkPanelEx.vtkPanelListener {

		/**
		 * Keeps its own copy of the spheres passed in, and each sphere is also added as a child
		 * object of the container.
		 */
		private final List<V3DAdaptiveSphereVTK> spheres = new ArrayList<>();

		public V3DTransducerReferenceSphereListVTK(IV3DStateNode<ReferenceState> stateNode, List<V3DAdaptiveSphereVTK> spheres) {
			super(stateNode, new V3DStandardProperties());
			for (V3DAdaptiveSphereVTK sphere : spheres) {
				this.spheres.add(sphere);
				addV3DObjectIntern(sphere);
			}
		}

		public List<V3DAdaptiveSphereVTK> getSpheres() {
			// Returns a new list, so callers cannot add or remove spheres of the container.
			return new ArrayList<>(spheres);
		}

		@Override
		protected void stateChangedIntern(ReferenceState oldState, ReferenceState newState) {
			// Only visibility is applied to the container. A null state counts as visible, and the
			// transformation is not used here.
			getProperties().setVisible(newState == null || newState.isVisible());
		}
	}

	/** Sphere of the reference of the specimen (absolute frame). */
	public static V3DAdaptiveSphereVTK createSpecimenReferenceSphere(IActivity activity, IV3DImpactContext impactContext,
			Registerer<IV3DStateNode<?>> registerer) {
		// Follows the absolute reference of the activity and has no visibility node, so the sphere
		// stays visible.
		return new V3DAdaptiveSphereVTK(new ReferenceStateNode(new V3DAbsoluteReferenceNode(activity), null, registerer),
				new V3DPropertiesWithColor(1.0, SPECIMEN_COLOR));
	}

	/** Sphere of the reference of the group of transducers (origin of the selected transducer). */
	public static V3DAdaptiveSphereVTK createGroupReferenceSphere(IActivity activity, IV3DImpactContext impactContext,
			Registerer<IV3DStateNode<?>> registerer) {
		// Without a selected transducer, the sphere sits at the absolute reference. Otherwise it
		// follows that transducer's origin node, taken once at creation time.
		IRONode<Transformation3D> reference = impactContext.getSelectedTransducerNode() == null ? new V3DAbsoluteReferenceNode(activity)
				: impactContext.getTransducerOriginReferenceNode(impactContext.getSelectedTransducerNode());
		return new V3DAdaptiveSphereVTK(new ReferenceStateNode(reference, null, registerer), new V3DPropertiesWithColor(1.0, GROUP_COLOR));
	}

	/** Spheres of the references (origins) of the transducers of the context. */
	public static V3DTransducerReferenceSphereListVTK createTransducerReferenceSphereList(IActivity activity, IV3DImpactContext impactContext,
			Registerer<IV3DStateNode<?>> registerer) {
		List<V3DAdaptiveSphereVTK> spheres = new ArrayList<>();
		// With no transducer list node, the count is 0 and the container has no spheres. The list
		// is read once, so transducers added later get no sphere.
		int count = impactContext.getTransducerListNode() == null ? 0 : impactContext.getTransducerListNode().size();
		for (int i = 0; i < count; i++) {
			TransducerNode transducerNode = impactContext.getTransducerListNode().getNodeAt(Transducer.class, i);
			spheres.add(new V3DAdaptiveSphereVTK(new ReferenceStateNode(impactContext.getTransducerOriginReferenceNode(transducerNode), null, registerer),
					new V3DPropertiesWithColor(1.0, TRANSDUCER_COLOR)));
		}
		// The container's own state follows the absolute reference and only drives its visibility.
		// Each sphere has its own registered state node.
		return new V3DTransducerReferenceSphereListVTK(new ReferenceStateNode(new V3DAbsoluteReferenceNode(activity), null, registerer), spheres);
	}

	/** Trajectory of the scan: a line along the scan axis from the origin of the selected transducer, shown while the trajectory is. */
	public static IV3DObjectVTK<?, ?> createV3DTrajectory(IActivity activity, IV3DImpactContext impactContext, Registerer<IV3DStateNode<?>> registerer) {
		IRONode<Transformation3D> reference = impactContext.getSelectedTransducerNode() == null ? new V3DAbsoluteReferenceNode(activity)
				: impactContext.getTransducerOriginReferenceNode(impactContext.getSelectedTransducerNode());
		// Same reference choice as the group sphere. The visibility comes from the context's
		// trajectory visibility node, so a null value there hides the line.
		ReferenceStateNode stateNode = new ReferenceStateNode(reference, impactContext.getTrajectoryVisibilityNode(), registerer);
		return new AV3DObjectVTK3D<ReferenceState, V3DPropertiesWithColor>(stateNode, new V3DPropertiesWithColor(1.0, GROUP_COLOR)) {
			private vtkActor actor;

			@Override
			protected vtkProp3D buildPropIntern() {
				// A single segment from (0,0,0) to (TRAJECTORY_LENGTH,0,0) in the reference frame,
				// which is 100 mm along the local X axis before placement.
				actor = V3DImpactZoneVTK.buildActor(
						V3DImpactZoneVTK.buildPolyData(new double[][] { { 0, 0, 0 }, { TRAJECTORY_LENGTH, 0, 0 } }, new int[][] { { 0, 1 } }, null), getProperties());
				// The actor must be assigned before this call because placing uses it. Calling it
				// here positions the new actor with the current state at once.
				updatePropIntern(null, getState());
				return actor;
			}

			@Override
			protected void updatePropIntern(ReferenceState oldState, ReferenceState newState) {
				// A null state places the actor with a null transformation and hides it.
				V3DImpactZoneVTK.place(actor, newState == null ? null : newState.getTransformation(), newState != null && newState.isVisible());
			}
		};
	}
}
