// Stand-in for the 3D scene framework (fr.pelnenia.v3d.objects.vtk): a small sphere marking a position (the origin of the state's frame when the
// state has one).
package fr.pelnenia.v3d.objects.vtk;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import vtk.vtkActor;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkSphereSource;

public class V3DSphereVTK extends AV3DObjectVTK3D<IV3DState, V3DPropertiesWithColor> {
	private vtkActor actor;

	@SuppressWarnings("unchecked")
	public V3DSphereVTK(IV3DStateNode<? extends IV3DState> stateNode, V3DPropertiesWithColor properties) {
		super((IV3DStateNode<IV3DState>) stateNode, properties);
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		vtkSphereSource source = new vtkSphereSource();
		source.SetRadius(1.0);
		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputConnection(source.GetOutputPort());
		actor = new vtkActor();
		actor.SetMapper(mapper);
		actor.GetProperty().SetColor(getProperties().getColor().getR(), getProperties().getColor().getG(), getProperties().getColor().getB());
		actor.GetProperty().SetOpacity(getOpacity());
		return actor;
	}

	@Override
	protected void updatePropIntern(IV3DState oldState, IV3DState newState) {
	}

	@Override
	protected void updateOpacityIntern() {
		actor.GetProperty().SetOpacity(getOpacity());
	}
}
