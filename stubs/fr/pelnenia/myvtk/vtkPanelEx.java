// Stand-in for the VTK panel extension (fr.pelnenia.myvtk): a VTK panel whose changes (camera, size) are reported
// to panel listeners.
package fr.pelnenia.myvtk;

import vtk.vtkPanel;

public class vtkPanelEx extends vtkPanel {
	private static final long serialVersionUID = 1L;

	/** Object told about the changes of a panel. */
	public interface vtkPanelListener {
	}
}
