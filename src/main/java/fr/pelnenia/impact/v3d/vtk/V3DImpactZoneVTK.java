package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.impact.v3d.statenodes.V3DAreaStateNode;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import vtk.vtkActor;
import vtk.vtkCellArray;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

/**
 * Zone of a salvo (FTP/TFM zone) in the 3D scene: a rectangle of the width (x) and height (z,
 * downwards) of the zone, centred on x at its reference, drawn while the state says so.
 */
public class V3DImpactZoneVTK extends AV3DObjectVTK3D<V3DAreaStateNode.State, V3DStandardProperties> {

	private vtkActor actor;

	public V3DImpactZoneVTK(V3DAreaStateNode stateNode, V3DStandardProperties properties) {
		super(stateNode, properties);
	}

	/** Poly data of points {x, y, z} joined by polylines (lines) and filled polygons (polys), each a list of point indices. */
	public static vtkPolyData buildPolyData(double[][] points, int[][] lines, int[][] polys) {
		vtkPoints vtkPoints = new vtkPoints();
		for (double[] p : points) {
			vtkPoints.InsertNextPoint(p[0], p[1], p[2]);
		}
		vtkPolyData polyData = new vtkPolyData();
		polyData.SetPoints(vtkPoints);
		if (lines != null && lines.length > 0) {
			polyData.SetLines(cells(lines));
		}
		if (polys != null && polys.length > 0) {
			polyData.SetPolys(cells(polys));
		}
		return polyData;
	}

	private static vtkCellArray cells(int[][] cells) {
		vtkCellArray array = new vtkCellArray();
		for (int[] cell : cells) {
			array.InsertNextCell(cell.length);
			for (int index : cell) {
				array.InsertCellPoint(index);
			}
		}
		return array;
	}

	/** Actor drawing the poly data with the colour (white without) and opacity of the properties. */
	public static vtkActor buildActor(vtkPolyData polyData, V3DStandardProperties properties) {
		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputData(polyData);
		vtkActor actor = new vtkActor();
		actor.SetMapper(mapper);
		if (properties instanceof V3DPropertiesWithColor && ((V3DPropertiesWithColor) properties).getColor() != null) {
			V3DPropertiesWithColor p = (V3DPropertiesWithColor) properties;
			actor.GetProperty().SetColor(p.getColor().getR(), p.getColor().getG(), p.getColor().getB());
		}
		actor.GetProperty().SetOpacity(properties.getOpacity());
		return actor;
	}

	/** Places the actor (identity without transformation) and shows it or not. */
	public static void place(vtkActor actor, Transformation3D transformation, boolean visible) {
		actor.SetUserMatrix(VTKUtil.createMatrix(transformation == null ? Transformation3D.identity() : transformation));
		actor.SetVisibility(visible ? 1 : 0);
	}

	private static vtkPolyData rectangle(V3DAreaStateNode.State state) {
		double w = state == null ? 0 : state.getWidth() / 2;
		double h = state == null ? 0 : state.getHeight();
		return buildPolyData(new double[][] { { -w, 0, 0 }, { w, 0, 0 }, { w, 0, h }, { -w, 0, h } }, new int[][] { { 0, 1, 2, 3, 0 } },
				new int[][] { { 0, 1, 2, 3 } });
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		actor = buildActor(rectangle(getState()), getProperties());
		update(getState());
		return actor;
	}

	private void update(V3DAreaStateNode.State state) {
		place(actor, state == null ? null : state.getTransformation(), state != null && state.isVisible() && getProperties().isVisible());
	}

	@Override
	protected void updatePropIntern(V3DAreaStateNode.State oldState, V3DAreaStateNode.State newState) {
		((vtkPolyDataMapper) actor.GetMapper()).SetInputData(rectangle(newState));
		update(newState);
	}

	@Override
	protected void updateOpacityIntern() {
		actor.GetProperty().SetOpacity(getOpacity());
	}
}
