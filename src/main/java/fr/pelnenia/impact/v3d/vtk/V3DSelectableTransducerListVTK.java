/*
 * Builds one mesh with one filled square per transducer origin, so every transducer shares a
 * single actor and mapper. buildPropIntern stores the actor that the update methods change later.
 * A state change rebuilds the whole mesh, while opacity and colour events only touch the actor's
 * property. Each square is already in scene coordinates after its origin's transformation is
 * applied, and this class sets neither a user matrix nor visibility on the actor.
 */
package fr.pelnenia.impact.v3d.vtk;

import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.impact.v3d.statenodes.transducer.V3DSelectableTransducerListStateNode;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.util.V3DColorRGB;
import vtk.vtkActor;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

/**
 * The transducers in the 3D scene: a square (SIZE mm) at the origin of each transducer, in the colour
 * and opacity of the properties.
 */
public class V3DSelectableTransducerListVTK extends AV3DObjectVTK3D<V3DSelectableTransducerListStateNode.State, V3DTraducteurProperties> {

	private static final double SIZE = 10.0;

	private vtkActor actor;

	public V3DSelectableTransducerListVTK(V3DSelectableTransducerListStateNode stateNode) {
		// The object makes its own properties, colour 0.7, 0.7, 0.0, instead of taking them from
		// the caller.
		super(stateNode, new V3DTraducteurProperties(new V3DColorRGB(0.7, 0.7, 0.0), false));
	}

	private static vtkPolyData squares(V3DSelectableTransducerListStateNode.State state) {
		List<double[]> points = new ArrayList<>();
		List<int[]> polys = new ArrayList<>();
		if (state != null) {
			double h = SIZE / 2;
			for (Transformation3D t : state.getOrigins()) {
				// Corners are flattened as x, y, z triples, going round the square in the local z
				// = 0 plane; with SIZE 10, each lies at ±5 on x and y.
				double[] corners = { -h, -h, 0, h, -h, 0, h, h, 0, -h, h, 0 };
				// The corners array is read back after this call, so the transformed coordinates
				// are expected in it.
				t.applyOnPoints(corners, 0, 4, 3);
				// This is the index of this square's first point in the shared list; with two
				// transducers, the second square's polygon is {4, 5, 6, 7}.
				int first = points.size();
				for (int i = 0; i < 4; i++) {
					points.add(new double[] { corners[3 * i], corners[3 * i + 1], corners[3 * i + 2] });
				}
				polys.add(new int[] { first, first + 1, first + 2, first + 3 });
			}
		}
		// With no state or no origins, both arrays are empty and the mesh has no points; null
		// lines means no line cells are added.
		return V3DImpactZoneVTK.buildPolyData(points.toArray(new double[0][]), null, polys.toArray(new int[0][]));
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		actor = V3DImpactZoneVTK.buildActor(squares(getState()), getProperties());
		return actor;
	}

	@Override
	protected void updatePropIntern(V3DSelectableTransducerListStateNode.State oldState, V3DSelectableTransducerListStateNode.State newState) {
		((vtkPolyDataMapper) actor.GetMapper()).SetInputData(squares(newState));
	}

	@Override
	protected void updateOpacityIntern() {
		actor.GetProperty().SetOpacity(getOpacity());
	}

	@Override
	protected void processOtherPropertiesEvents(java.beans.PropertyChangeEvent evt) {
		// The actor null check ignores colour events that arrive before buildPropIntern has run.
		if (actor != null && "V3d_color_changed".equals(evt.getPropertyName()) && getProperties().getColor() != null) {
			actor.GetProperty().SetColor(getProperties().getColor().getR(), getProperties().getColor().getG(), getProperties().getColor().getB());
		}
	}
}
