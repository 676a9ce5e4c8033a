// Stand-in for the 3D scene framework (fr.pelnenia.v3d.scenevtk.traducteur): the wedge of a probe, drawn as a box in its colour.
package fr.pelnenia.v3d.scenevtk.traducteur;

import java.beans.PropertyChangeEvent;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import vtk.vtkActor;
import vtk.vtkCubeSource;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

public class V3DWedgeVTK extends AV3DObjectVTK3D<IV3DState, V3DPropertiesWithColor> {
	private vtkActor actor;

	@SuppressWarnings("unchecked")
	public V3DWedgeVTK(IV3DStateNode<? extends IV3DState> stateNode, V3DPropertiesWithColor properties) {
		super((IV3DStateNode<IV3DState>) stateNode, properties);
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		vtkCubeSource source = new vtkCubeSource();
		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputConnection(source.GetOutputPort());
		actor = new vtkActor();
		actor.SetMapper(mapper);
		updateColor();
		updateOpacityIntern();
		return actor;
	}

	@Override
	protected void updatePropIntern(IV3DState oldState, IV3DState newState) {
	}

	@Override
	protected void updateOpacityIntern() {
		actor.GetProperty().SetOpacity(getOpacity());
	}

	private void updateColor() {
		if (actor != null) {
			actor.GetProperty().SetColor(getProperties().getColor().getR(), getProperties().getColor().getG(), getProperties().getColor().getB());
		}
	}

	@Override
	protected void processOtherPropertiesEvents(PropertyChangeEvent evt) {
		updateColor();
	}
}
