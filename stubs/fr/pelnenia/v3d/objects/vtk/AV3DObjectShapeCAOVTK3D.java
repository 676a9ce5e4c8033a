// Stand-in for the 3D scene framework (fr.pelnenia.v3d.objects.vtk): a 3D object drawn from a CAD shape, in its colour, placed in the frame of
// its state. The shape itself is not meshed here (no CAD kernel): the actor starts empty.
package fr.pelnenia.v3d.objects.vtk;

import java.beans.PropertyChangeEvent;

import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.base.objects.states.IV3DShapeCAOState;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.objects.vtk.VTKUtil;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.util.V3DColorRGB;
import vtk.vtkActor;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;

public abstract class AV3DObjectShapeCAOVTK3D<S extends IV3DShapeCAOState, P extends V3DPropertiesWithColor> extends AV3DObjectVTK3D<S, P> {
	private vtkActor actor;

	protected AV3DObjectShapeCAOVTK3D(IV3DStateNode<S> stateNode, P properties) {
		super(stateNode, properties);
	}

	protected V3DColorRGB getColor() {
		return getProperties().getColor();
	}

	protected V3DColorRGB getCutColor() {
		return V3DColorRGB.BLACK;
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		vtkPolyDataMapper mapper = new vtkPolyDataMapper();
		mapper.SetInputData(new vtkPolyData());
		actor = new vtkActor();
		actor.SetMapper(mapper);
		updateColors();
		updateOpacityIntern();
		updateMatrix();
		return actor;
	}

	@Override
	protected void updatePropIntern(S oldState, S newState) {
		updateMatrix();
	}

	private void updateMatrix() {
		if (getState() != null && getState().getRepere() != null) {
			actor.SetUserMatrix(VTKUtil.createMatrix(Transformation3D.repere(getState().getRepere())));
		}
	}

	protected void updateColors() {
		if (actor != null) {
			V3DColorRGB c = getColor();
			actor.GetProperty().SetColor(c.getR(), c.getG(), c.getB());
		}
	}

	@Override
	protected void updateOpacityIntern() {
		if (actor != null) {
			actor.GetProperty().SetOpacity(getOpacity());
		}
	}

	@Override
	protected void processOtherPropertiesEvents(PropertyChangeEvent evt) {
	}
}
