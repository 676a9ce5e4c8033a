/*
 * Builds a point cloud from a 3D grid: each sample that is a number and maps to a non-transparent
 * colour becomes one vertex with its own RGBA bytes. buildPropIntern sets direct-scalar colouring
 * and a point size of 3 once. Later state changes only replace the mapper input, then re-apply
 * transformation and visibility through V3DImpactZoneVTK.place.
 */
package fr.pelnenia.impact.v3d.vtk.data;

import fr.pelnenia.impact.v3d.data.V3DDataGrid;
import fr.pelnenia.impact.v3d.statenodes.data.V3DVolumeDataStateNode;
import fr.pelnenia.impact.v3d.vtk.V3DImpactZoneVTK;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import vtk.vtkActor;
import vtk.vtkCellArray;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkUnsignedCharArray;

/**
 * Volume of data in the 3D scene: a point at the centre of each cell of the grid holding data,
 * coloured (with its opacity) by the colour map of the state.
 */
public class V3DVolumeDataVTK extends AV3DObjectVTK3D<V3DVolumeDataStateNode.State, V3DStandardProperties> {

	private vtkActor actor;

	public V3DVolumeDataVTK(V3DVolumeDataStateNode stateNode, V3DStandardProperties properties) {
		super(stateNode, properties);
	}

	private static vtkPolyData cloud(V3DVolumeDataStateNode.State state) {
		vtkPoints points = new vtkPoints();
		vtkCellArray verts = new vtkCellArray();
		vtkUnsignedCharArray colors = new vtkUnsignedCharArray();
		colors.SetNumberOfComponents(4);
		V3DDataGrid grid = state == null ? null : state.getGrid();
		if (grid != null) {
			double[] b = grid.getBounds();
			float[] values = grid.getValues();
			int nx = grid.getXCount();
			int ny = grid.getYCount();
			int nz = grid.getZCount();
			for (int iz = 0; iz < nz; iz++) {
				for (int iy = 0; iy < ny; iy++) {
					for (int ix = 0; ix < nx; ix++) {
						// Values are stored x fastest, then y, then z; with nx 4 and ny 3, sample
						// (1, 2, 1) is at index 1 + 4·(2 + 3·1) = 21.
						float v = values[ix + nx * (iy + ny * iz)];
						// A NaN value adds no point.
						if (Float.isNaN(v)) {
							continue;
						}
						// The value is multiplied by 100 before the colour-map lookup; without a
						// colour map, every kept sample is opaque white.
						double[] rgba = state.getColorMapNode() == null ? new double[] { 1, 1, 1, 1 } : state.getColorMapNode().getRGBA(v * 100);
						// Samples whose alpha is 0 or below are dropped, so they add no point.
						if (rgba[3] <= 0) {
							continue;
						}
						// Bounds are read as xmin, ymin, zmin, xmax, ymax, zmax, and each point
						// sits at the centre of its cell; for example, xmin 0, xmax 10 and nx 5
						// put ix 0 at x = 1.
						long id = points.InsertNextPoint(b[0] + (ix + 0.5) * (b[3] - b[0]) / nx, b[1] + (iy + 0.5) * (b[4] - b[1]) / ny,
								b[2] + (iz + 0.5) * (b[5] - b[2]) / nz);
						// There is one single-point vertex cell per kept sample. The colour tuple
						// is added in the same step, so cell and colour indices stay aligned.
						verts.InsertNextCell(1);
						verts.InsertCellPoint(id);
						colors.InsertNextTuple4(255 * rgba[0], 255 * rgba[1], 255 * rgba[2], 255 * rgba[3]);
					}
				}
			}
		}
		vtkPolyData polyData = new vtkPolyData();
		polyData.SetPoints(points);
		polyData.SetVerts(verts);
		polyData.GetCellData().SetScalars(colors);
		return polyData;
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		actor = V3DImpactZoneVTK.buildActor(cloud(getState()), getProperties());
		((vtkPolyDataMapper) actor.GetMapper()).SetColorModeToDirectScalars();
		actor.GetProperty().SetPointSize(3);
		update(getState());
		return actor;
	}

	private void update(V3DVolumeDataStateNode.State state) {
		V3DImpactZoneVTK.place(actor, state == null ? null : state.getTransformation(), state != null && state.isVisible() && getProperties().isVisible());
	}

	@Override
	protected void updatePropIntern(V3DVolumeDataStateNode.State oldState, V3DVolumeDataStateNode.State newState) {
		((vtkPolyDataMapper) actor.GetMapper()).SetInputData(cloud(newState));
		update(newState);
	}

	@Override
	protected void updateOpacityIntern() {
		actor.GetProperty().SetOpacity(getOpacity());
	}
}
