package fr.pelnenia.impact.v3d.referencenodes.base;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * Reference switched by a key: the reference registered for the current value of the key node.
 *
 * @param <K> type of the key
 */
public class V3DSwitchedReferenceNode<K> extends SwitchedRONode<K, Transformation3D> implements IV3DReferenceNode {

	public V3DSwitchedReferenceNode(IRONode<K> keyNode) {
		super(Transformation3D.class, keyNode);
	}

	public void addRefNode(K key, IV3DReferenceNode referenceNode) {
		super.addRefNode(key, referenceNode);
	}
}
