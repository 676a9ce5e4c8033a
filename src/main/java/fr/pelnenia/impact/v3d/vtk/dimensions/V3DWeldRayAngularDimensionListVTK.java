/*
 * Builds a fan of segments from one shared origin, one segment per angle of the state, through
 * V3DImpactZoneVTK's helpers. buildPropIntern creates the actor and sets its first visibility.
 * updatePropIntern reuses that actor, replacing the mapper input and recomputing visibility, and
 * opacity changes touch only the actor's property. No transformation is applied here, so the fan
 * stays at the scene origin.
 */
package fr.pelnenia.impact.v3d.vtk.dimensions;

import java.util.List;

import fr.pelnenia.impact.v3d.statenodes.dimension.V3DWeldRayAngularDimensionListStateNode;
import fr.pelnenia.impact.v3d.vtk.V3DImpactZoneVTK;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.util.V3DColorRGB;
import vtk.vtkActor;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

/**
 * Angular dimensions of the rays on a part of a weld in the 3D scene: for each angle, a line of
 * LENGTH mm from the origin at that angle from the vertical (plane x, z), shown while the state says so.
 */
public class V3DWeldRayAngularDimensionListVTK extends AV3DObjectVTK3D<V3DWeldRayAngularDimensionListStateNode.State, V3DPropertiesWithColor> {

	private static final double LENGTH = 20.0;

	private vtkActor actor;

	public V3DWeldRayAngularDimensionListVTK(V3DWeldRayAngularDimensionListStateNode stateNode) {
		super(stateNode, new V3DPropertiesWithColor(1.0, new V3DColorRGB(0.0, 1.0, 1.0)));
	}

	private static vtkPolyData lines(V3DWeldRayAngularDimensionListStateNode.State s) {
		// A null state yields an empty list: the mesh then holds only the origin point and no line
		// cells.
		List<Double> angles = s == null ? java.util.Collections.emptyList() : s.getAngles();
		// One extra point is kept for the origin at index 0, and line i joins it to point i + 1.
		double[][] points = new double[angles.size() + 1][];
		int[][] lines = new int[angles.size()][];
		points[0] = new double[] { 0, 0, 0 };
		for (int i = 0; i < angles.size(); i++) {
			double a = Math.toRadians(angles.get(i));
			// Angles are in degrees from +z towards +x; with LENGTH 20, an angle of 30° ends at
			// (10, 0, 17.32).
			points[i + 1] = new double[] { LENGTH * Math.sin(a), 0, LENGTH * Math.cos(a) };
			lines[i] = new int[] { 0, i + 1 };
		}
		return V3DImpactZoneVTK.buildPolyData(points, lines, null);
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		actor = V3DImpactZoneVTK.buildActor(lines(getState()), getProperties());
		// The fan is hidden unless the state exists and both the state and the properties are
		// visible.
		actor.SetVisibility(getState() != null && getState().isVisible() && getProperties().isVisible() ? 1 : 0);
		return actor;
	}

	@Override
	protected void updatePropIntern(V3DWeldRayAngularDimensionListStateNode.State oldState, V3DWeldRayAngularDimensionListStateNode.State newState) {
		((vtkPolyDataMapper) actor.GetMapper()).SetInputData(lines(newState));
		actor.SetVisibility(newState != null && newState.isVisible() && getProperties().isVisible() ? 1 : 0);
	}

	@Override
	protected void updateOpacityIntern() {
		actor.GetProperty().SetOpacity(getOpacity());
	}
}
