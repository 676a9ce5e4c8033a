// Stand-in for the CIVA 3D viewer (fr.pelnenia.viewer3d): converts a CAD geometry into VTK surface
// and wire poly data. The geometry kernel is not available, so the poly data are left empty.
package fr.pelnenia.viewer3d.vtkview;

import fr.pelnenia.v3d.base.jinfo.JInfoObjet;
import vtk.vtkPolyData;

public final class VtkConverterOld {

	private VtkConverterOld() {
	}

	public static void convert(JInfoObjet geometry, vtkPolyData surface, vtkPolyData wire, int precision, double tolerance) {
		// plain stand-in: nothing to tessellate without the geometry kernel
	}
}
