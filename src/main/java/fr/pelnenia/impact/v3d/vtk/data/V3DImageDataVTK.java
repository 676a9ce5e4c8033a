/*
 * Turns the state's image into a vtkPlaneSource grid whose cells carry RGBA bytes, and draws it
 * through V3DImpactZoneVTK's actor and placement helpers. buildPropIntern switches the mapper to
 * direct scalars, so the bytes are used as colours instead of going through a lookup table.
 * updatePropIntern only swaps the mapper input, so that mode stays in effect. Each state change
 * rebuilds the plane and its colours, then re-applies transformation and visibility.
 */
package fr.pelnenia.impact.v3d.vtk.data;

import fr.pelnenia.impact.v3d.data.V3DDataImage;
import fr.pelnenia.impact.v3d.states.data.V3DImageDataState;
import fr.pelnenia.impact.v3d.vtk.V3DImpactZoneVTK;
import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK3D;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import vtk.vtkActor;
import vtk.vtkPlaneSource;
import vtk.vtkPolyData;
import vtk.vtkPolyDataMapper;
import vtk.vtkProp3D;
import vtk.vtkUnsignedCharArray;

/**
 * 2D image of data in the 3D scene: a plane (x, z of its reference) of one coloured cell per pixel
 * of the image, the colour and opacity of each from the colour map of the state.
 */
public class V3DImageDataVTK extends AV3DObjectVTK3D<V3DImageDataState, V3DStandardProperties> {

	private vtkActor actor;

	public V3DImageDataVTK(IV3DStateNode<V3DImageDataState> stateNode, V3DStandardProperties properties) {
		super(stateNode, properties);
	}

	private static vtkPolyData plane(V3DImageDataState state) {
		V3DDataImage image = state == null ? null : state.getImage();
		if (image == null) {
			// Without an image, the mapper still gets valid input: a mesh with no points, which
			// draws nothing.
			return V3DImpactZoneVTK.buildPolyData(new double[0][], null, null);
		}
		// Bounds are read as xmin, xmax, zmin, zmax at indices 0 to 3, so the plane spans those
		// ranges at y = 0.
		double[] b = image.getBounds();
		vtkPlaneSource source = new vtkPlaneSource();
		source.SetOrigin(b[0], 0, b[2]);
		source.SetPoint1(b[1], 0, b[2]);
		source.SetPoint2(b[0], 0, b[3]);
		// The resolution counts cells per axis, so a 4 × 3 image gives 12 cells. The colour array
		// is sized from the values, so there should be one value per cell.
		source.SetResolution(image.getXCount(), image.getZCount());
		// Update runs the source so that GetOutput returns the generated geometry.
		source.Update();
		vtkPolyData polyData = source.GetOutput();
		vtkUnsignedCharArray colors = new vtkUnsignedCharArray();
		colors.SetNumberOfComponents(4);
		colors.SetNumberOfTuples(image.getValues().length);
		for (int i = 0; i < image.getValues().length; i++) {
			// state is not null here, because a non-null image could only come from it.
			double[] rgba = state.getRGBA(image.getValues()[i]);
			// Colour-map components in 0..1 are scaled to bytes; for example, rgba {1, 0, 0, 0.2}
			// becomes 255, 0, 0, 51.
			colors.SetTuple4(i, 255 * rgba[0], 255 * rgba[1], 255 * rgba[2], 255 * rgba[3]);
		}
		// The colours are set as cell data, so each cell takes the tuple at its own index in value
		// order.
		polyData.GetCellData().SetScalars(colors);
		return polyData;
	}

	@Override
	protected vtkProp3D buildPropIntern() {
		actor = V3DImpactZoneVTK.buildActor(plane(getState()), getProperties());
		((vtkPolyDataMapper) actor.GetMapper()).SetColorModeToDirectScalars();
		update(getState());
		return actor;
	}

	private void update(V3DImageDataState state) {
		V3DImpactZoneVTK.place(actor, state == null ? null : state.getTransformation(), state != null && state.isVisible() && getProperties().isVisible());
	}

	@Override
	protected void updatePropIntern(V3DImageDataState oldState, V3DImageDataState newState) {
		((vtkPolyDataMapper) actor.GetMapper()).SetInputData(plane(newState));
		update(newState);
	}

	@Override
	protected void updateOpacityIntern() {
		actor.GetProperty().SetOpacity(getOpacity());
	}
}
