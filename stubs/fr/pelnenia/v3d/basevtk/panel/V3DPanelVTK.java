// Stand-in for the 3D scene framework (fr.pelnenia.v3d.basevtk.panel): the panel holding the 3D rendering. Plain stand-in: nothing is rendered;
// the image read for screenshots is a black image of the panel size.
package fr.pelnenia.v3d.basevtk.panel;

import javax.swing.JPanel;

import vtk.vtkImageData;
import vtk.vtkNativeLibrary;

public class V3DPanelVTK extends JPanel {
	private static final long serialVersionUID = 1L;

	public V3DPanelVTK() {
		super(null);
	}

	/** Pixels of the last rendering (RGB, rows bottom-up), read by reflection for screenshots. */
	@SuppressWarnings("unused")
	private vtkImageData getCurrentImageData() {
		vtkNativeLibrary.LoadAllNativeLibraries();
		vtkImageData image = new vtkImageData();
		image.SetDimensions(Math.max(1, getWidth()), Math.max(1, getHeight()), 1);
		image.AllocateScalars(3, 3);
		image.GetPointData().GetScalars().Fill(0);
		return image;
	}
}
