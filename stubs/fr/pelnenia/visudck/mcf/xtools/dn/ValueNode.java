// Stand-in for the CIVA visualisation session layer (fr.pelnenia.visudck): the session layer's value node, a
// plain toolkit value node.
package fr.pelnenia.visudck.mcf.xtools.dn;

public class ValueNode<T> extends fr.pelnenia.xtools.dn.ValueNode<T> {

	public ValueNode() {
		super();
	}

	public ValueNode(T value) {
		super(value);
	}
}
