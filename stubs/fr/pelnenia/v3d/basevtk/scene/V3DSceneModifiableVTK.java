// Stand-in for the 3D scene framework (fr.pelnenia.v3d.basevtk.scene): a scene to which objects can be added.
package fr.pelnenia.v3d.basevtk.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;

public class V3DSceneModifiableVTK implements IV3DSceneVTK<IV3DViewContext> {
	private final List<IV3DObjectVTK<?, ?>> objects = new ArrayList<>();

	public V3DSceneModifiableVTK() {
	}

	@Override
	public void addV3DObject(IV3DObjectVTK<?, ?> object) {
		objects.add(object);
	}

	@Override
	public List<IV3DObjectVTK<?, ?>> getV3DObjects() {
		return Collections.unmodifiableList(objects);
	}

	@Override
	public void releaseResources() {
		for (IV3DObjectVTK<?, ?> o : objects) {
			o.releaseResources();
		}
		objects.clear();
	}
}
