// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.objects.vtk): VTK helpers (material, matrix, texture, environment image). Loads the
// VTK native libraries.
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.v3d.util.V3DMaterial;
import vtk.vtkActor;
import vtk.vtkImageData;
import vtk.vtkMatrix4x4;
import vtk.vtkNativeLibrary;
import vtk.vtkTexture;

public class VTKUtil {
	static {
		vtkNativeLibrary.LoadAllNativeLibraries();
	}

	private static vtkImageData envMapMetal;

	private VTKUtil() {
	}

	public static void setMaterial(vtkActor actor, V3DMaterial material) {
		actor.GetProperty().SetAmbient(material.getAmbient());
		actor.GetProperty().SetDiffuse(material.getDiffuse());
		actor.GetProperty().SetSpecular(material.getSpecular());
		actor.GetProperty().SetSpecularPower(material.getSpecularPower());
	}

	/** The 4x4 matrix of the transformation (columns read by transforming the origin and the unit points). */
	public static vtkMatrix4x4 createMatrix(Transformation3D t) {
		double[] p = { 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1 };
		t.applyOnPoints(p, 0, 4, 3);
		vtkMatrix4x4 m = new vtkMatrix4x4();
		for (int i = 0; i < 3; i++) {
			m.SetElement(i, 3, p[i]);
			for (int j = 0; j < 3; j++) {
				m.SetElement(i, j, p[3 * (j + 1) + i] - p[i]);
			}
		}
		return m;
	}

	public static vtkTexture createTexture() {
		return new vtkTexture();
	}

	/** A grey gradient standing for a brushed-metal reflection map (64 x 64, RGB). */
	public static synchronized vtkImageData getImageEnvMapMetal() {
		if (envMapMetal == null) {
			int n = 64;
			vtkImageData image = new vtkImageData();
			image.SetDimensions(n, n, 1);
			image.AllocateScalars(3, 3);
			vtk.vtkDataArray scalars = image.GetPointData().GetScalars();
			for (int j = 0; j < n; j++) {
				for (int i = 0; i < n; i++) {
					double v = 90 + 140 * Math.abs(Math.sin(Math.PI * (i + j) / (2.0 * n)));
					scalars.SetTuple3(j * n + i, v, v, v);
				}
			}
			envMapMetal = image;
		}
		return envMapMetal;
	}
}
