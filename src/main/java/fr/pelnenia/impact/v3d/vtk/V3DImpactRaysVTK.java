/*
 * Draws one segment on the local z axis, using V3DImpactZoneVTK's static helpers for its geometry,
 * actor and placement. buildPropIntern creates the actor and keeps it in the field.
 * updatePropIntern and updateOpacityIntern read that field, so they rely on buildPropIntern having
 * run first. Each state change replaces the mapper's input with a freshly built segment, then
 * re-applies transformation and visibility.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.impact.v3d.statenodes.V3DRelectureRayFocusingStateNode;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.util.V3DColorRGB;
import vtk.vtkActor;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

/** Beam of a salvo in the 3D scene: its axis, a line from its start to its end depth below its origin. */
public class V3DImpactRaysVTK extends AV3DObjectVTK3D<V3DRelectureRayFocusingStateNode.State, V3DPropertiesWithColor> {

	private static final V3DColorRGB COLOR = new V3DColorRGB(1.0, 1.0, 0.0);

	private vtkActor actor;

	public V3DImpactRaysVTK(V3DRelectureRayFocusingStateNode stateNode) {
		super(stateNode, new V3DPropertiesWithColor(1.0, COLOR));
	}

	private static vtkPolyData axis(V3DRelectureRayFocusingStateNode.State state) {
		// A null state sets both ends to 0, which gives a zero-length segment instead of an
		// exception.
		double start = state == null ? 0 : state.getStart();
		double end = state == null ? 0 : state.getEnd();
		return V3DImpactZoneVTK.buildPolyData(new double[][] { { 0, 0, start }, { 0, 0, end } }, new int[][] { { 0, 1 } }, null);
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		actor = V3DImpactZoneVTK.buildActor(axis(getState()), getProperties());
		// Placing the actor before returning it means it is positioned, and shown or hidden, from
		// its very first frame.
		update(getState());
		return actor;
	}

	private void update(V3DRelectureRayFocusingStateNode.State state) {
		// The segment is shown only when the state exists and both it and the properties are
		// visible.
		V3DImpactZoneVTK.place(actor, state == null ? null : state.getTransformation(), state != null && state.isVisible() && getProperties().isVisible());
	}

	@Override
	protected void updatePropIntern(V3DRelectureRayFocusingStateNode.State oldState, V3DRelectureRayFocusingStateNode.State newState) {
		((vtkPolyDataMapper) actor.GetMapper()).SetInputData(axis(newState));
		update(newState);
	}

	@Override
	protected void updateOpacityIntern() {
		actor.GetProperty().SetOpacity(getOpacity());
	}
}
