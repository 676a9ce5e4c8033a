/*
 * Draws three segments from the local origin, one along each axis, with lengths taken from the
 * state, using V3DImpactZoneVTK's helpers. The actor built in buildPropIntern is kept. Each state
 * change swaps in freshly built lines, while opacity changes only adjust the actor's property. No
 * transformation or visibility is set by this class.
 */
package fr.pelnenia.impact.v3d.vtk.dimensions;

import fr.pelnenia.impact.v3d.statenodes.dimension.V3DSceneDimensionListStateNode;
import fr.pelnenia.impact.v3d.vtk.V3DImpactZoneVTK;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.util.V3DColorRGB;
import vtk.vtkActor;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

/** Dimensions of the specimen in the 3D scene: its length (x), width (y) and thickness (z) drawn from its corner. */
public class V3DDimensionListVTK extends AV3DObjectVTK3D<V3DSceneDimensionListStateNode.State, V3DPropertiesWithColor> {

	private vtkActor actor;

	public V3DDimensionListVTK(V3DSceneDimensionListStateNode stateNode) {
		super(stateNode, new V3DPropertiesWithColor(1.0, new V3DColorRGB(1.0, 1.0, 1.0)));
	}

	private static vtkPolyData lines(V3DSceneDimensionListStateNode.State s) {
		// A null state sets every length to 0, so all three segments collapse onto the origin.
		double l = s == null ? 0 : s.getLength();
		double w = s == null ? 0 : s.getWidth();
		double t = s == null ? 0 : s.getThickness();
		// Point 0 is the shared origin, and cells {0,1}, {0,2} and {0,3} join it to the x, y and z
		// end points.
		return V3DImpactZoneVTK.buildPolyData(new double[][] { { 0, 0, 0 }, { l, 0, 0 }, { 0, w, 0 }, { 0, 0, t } },
				new int[][] { { 0, 1 }, { 0, 2 }, { 0, 3 } }, null);
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		actor = V3DImpactZoneVTK.buildActor(lines(getState()), getProperties());
		return actor;
	}

	@Override
	protected void updatePropIntern(V3DSceneDimensionListStateNode.State oldState, V3DSceneDimensionListStateNode.State newState) {
		((vtkPolyDataMapper) actor.GetMapper()).SetInputData(lines(newState));
	}

	@Override
	protected void updateOpacityIntern() {
		actor.GetProperty().SetOpacity(getOpacity());
	}
}
