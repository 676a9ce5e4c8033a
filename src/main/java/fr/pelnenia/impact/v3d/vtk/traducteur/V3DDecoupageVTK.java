/*
 * Builds a fixed square face in the local z = 0 plane with direct VTK calls, colours it from the
 * properties and keeps the actor for later changes. The geometry never changes after
 * buildPropIntern, so state updates do nothing. Only opacity and colour events modify the actor's
 * property. Neither visibility nor a transformation is set here.
 */
package fr.pelnenia.impact.v3d.vtk.traducteur;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import vtk.vtkActor;
import vtk.vtkCellArray;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

/**
 * Elements of a transducer in the 3D scene: its active face, a square of SIZE mm, in the colour and
 * opacity of the transducer.
 */
public class V3DDecoupageVTK extends AV3DObjectVTK3D<IV3DState, V3DTraducteurProperties> {

	private static final double SIZE = 10.0;

	private vtkActor actor;

	/**
	 * The cast lets a node of any IV3DState subtype be passed; this class never reads the state.
	 */
	@SuppressWarnings("unchecked")
	public V3DDecoupageVTK(IV3DStateNode<? extends IV3DState> stateNode, V3DTraducteurProperties properties) {
		super((IV3DStateNode<IV3DState>) stateNode, properties);
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		// This is half the side, so the corners sit at ±5 around the local origin.
		double h = SIZE / 2;
		vtkPoints points = new vtkPoints();
		points.InsertNextPoint(-h, -h, 0);
		points.InsertNextPoint(h, -h, 0);
		points.InsertNextPoint(h, h, 0);
		points.InsertNextPoint(-h, h, 0);
		vtkCellArray polys = new vtkCellArray();
		// A single polygon cell uses the four points in the order they were inserted above.
		polys.InsertNextCell(4);
		for (int i = 0; i < 4; i++) {
			polys.InsertCellPoint(i);
		}
		vtkPolyData face = new vtkPolyData();
		face.SetPoints(points);
		face.SetPolys(polys);
		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputData(face);
		actor = new vtkActor();
		actor.SetMapper(mapper);
		// Without a colour in the properties, the actor keeps VTK's default colour.
		if (getProperties().getColor() != null) {
			actor.GetProperty().SetColor(getProperties().getColor().getR(), getProperties().getColor().getG(), getProperties().getColor().getB());
		}
		// The first opacity comes from getOpacity, the same value that updateOpacityIntern applies
		// later.
		actor.GetProperty().SetOpacity(getOpacity());
		return actor;
	}

	@Override
	protected void updatePropIntern(IV3DState oldState, IV3DState newState) {
		// the face does not depend on the state
	}

	@Override
	protected void updateOpacityIntern() {
		actor.GetProperty().SetOpacity(getOpacity());
	}

	@Override
	protected void processOtherPropertiesEvents(java.beans.PropertyChangeEvent evt) {
		// The actor null check skips colour events that arrive before the face is built.
		if (actor != null && "V3d_color_changed".equals(evt.getPropertyName()) && getProperties().getColor() != null) {
			actor.GetProperty().SetColor(getProperties().getColor().getR(), getProperties().getColor().getG(), getProperties().getColor().getB());
		}
	}
}
