// Stand-in for the 3D scene framework (fr.pelnenia.v3d.basevtk.scene): the objects shown together in a 3D view whose context is of type C.
package fr.pelnenia.v3d.basevtk.scene;

import java.util.List;

import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;

public interface IV3DSceneVTK<C> {
	void addV3DObject(IV3DObjectVTK<?, ?> object);

	/** The objects, in the order they were added. */
	List<IV3DObjectVTK<?, ?>> getV3DObjects();

	void releaseResources();
}
