// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base): what a 3D view gives to the objects installed in it.
package fr.pelnenia.v3d.base;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.data.renderer.RendererModel;
import fr.pelnenia.xtools.dn.IROValueNode;

public interface IV3DViewContext {
	IROValueNode<RendererModel> getRendererModelNode();

	IROValueNode<ViewType> getViewTypeNode();

	IROValueNode<Repere3D> getCuttingFrameNode();
}
