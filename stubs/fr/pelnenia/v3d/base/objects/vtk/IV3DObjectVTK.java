// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.objects.vtk): a 3D object drawn with a VTK prop, showing the state S with the
// display properties P.
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.services.IHighlightable;
import fr.pelnenia.v3d.base.services.IMenuActionProvider;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;
import fr.pelnenia.xtools.contrib.buttons.IButtonAction;
import vtk.vtkProp;

public interface IV3DObjectVTK<S extends IV3DState, P extends IV3DProperties> extends IMenuActionProvider, IHighlightable, IRepresentationModifiable {
	P getProperties();

	vtkProp getVtkProp();

	/** Bounds (xmin, xmax, ymin, ymax, zmin, zmax), or null. */
	double[] getBounds();

	PickingInfo[] getPickingInfos(IV3DPickingContextVTK context);

	String[] getButtonKeys();

	IButtonAction[] getButtonActions(String buttonKey);

	void installe(IV3DViewContext context);

	void desinstalle(IV3DViewContext context);

	void releaseResources();
}
