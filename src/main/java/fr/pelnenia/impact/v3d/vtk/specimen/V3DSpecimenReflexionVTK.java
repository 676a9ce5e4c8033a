/*
 * Builds one mesh of stacked boxes, each made of 8 corner points and 6 four-sided faces, and draws
 * it with an actor from V3DImpactZoneVTK. The actor is created once in buildPropIntern. A state
 * change rebuilds every box into the same mapper, and opacity changes touch only the actor's
 * property. This class sets neither visibility nor a transformation.
 */
package fr.pelnenia.impact.v3d.vtk.specimen;

import fr.pelnenia.impact.v3d.statenodes.specimen.V3DSpecimenReflexionStateNode;
import fr.pelnenia.impact.v3d.vtk.V3DImpactZoneVTK;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import vtk.vtkActor;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

/**
 * Specimen of the review in the 3D scene: its box (length x, width y centred on 0, thickness z
 * downwards) and, when mirrored, one more box below it per skip.
 */
public class V3DSpecimenReflexionVTK extends AV3DObjectVTK3D<V3DSpecimenReflexionStateNode.State, V3DPropertiesWithColor> {

	private vtkActor actor;

	public V3DSpecimenReflexionVTK(V3DSpecimenReflexionStateNode stateNode, V3DPropertiesWithColor properties) {
		super(stateNode, properties);
	}

	private static vtkPolyData boxes(V3DSpecimenReflexionStateNode.State s) {
		// A null state gives count 0 and an empty mesh, so s is never read when it is null. A
		// negative mirror count counts as 0; a mirror count of 2 gives 3 boxes.
		int count = s == null ? 0 : 1 + Math.max(0, s.getMirrorCount());
		double[][] points = new double[8 * count][];
		int[][] polys = new int[6 * count][];
		for (int b = 0; b < count; b++) {
			double l = s.getLength();
			double w = s.getWidth() / 2;
			// Box b starts b thicknesses down; with thickness 8, box 2 runs from z 16 to 24.
			double z0 = b * s.getThickness();
			double z1 = z0 + s.getThickness();
			// This is the offset of this box's first corner in the shared array, so its face
			// indices are shifted by 8 per box.
			int o = 8 * b;
			double[][] corners = { { 0, -w, z0 }, { l, -w, z0 }, { l, w, z0 }, { 0, w, z0 }, { 0, -w, z1 }, { l, -w, z1 }, { l, w, z1 }, { 0, w, z1 } };
			System.arraycopy(corners, 0, points, o, 8);
			// The faces are listed as the z0 face, the z1 face, then the four sides, using corner
			// indices local to one box.
			int[][] faces = { { 0, 1, 2, 3 }, { 4, 5, 6, 7 }, { 0, 1, 5, 4 }, { 1, 2, 6, 5 }, { 2, 3, 7, 6 }, { 3, 0, 4, 7 } };
			for (int f = 0; f < 6; f++) {
				polys[6 * b + f] = new int[] { o + faces[f][0], o + faces[f][1], o + faces[f][2], o + faces[f][3] };
			}
		}
		return V3DImpactZoneVTK.buildPolyData(points, null, polys);
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		actor = V3DImpactZoneVTK.buildActor(boxes(getState()), getProperties());
		return actor;
	}

	@Override
	protected void updatePropIntern(V3DSpecimenReflexionStateNode.State oldState, V3DSpecimenReflexionStateNode.State newState) {
		((vtkPolyDataMapper) actor.GetMapper()).SetInputData(boxes(newState));
	}

	@Override
	protected void updateOpacityIntern() {
		actor.GetProperty().SetOpacity(getOpacity());
	}
}
