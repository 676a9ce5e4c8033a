// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn): read-only node showing the value of a reference
// node that can be changed; changes of the reference are passed on.
package fr.pelnenia.xtools.dn;

public class RefROValueNode<T> extends ADataNode implements IROValueNode<T> {
	private IROValueNode<T> reference;

	public RefROValueNode() {
	}

	public void setReferenceNode(IROValueNode<T> node) {
		if (node == reference) {
			return;
		}
		T old = reference == null ? null : reference.getValue();
		stopListening(reference);
		reference = node;
		listenTo(node);
		fireContentChanged(old, node == null ? null : node.getValue());
	}

	@Override
	public T getValue() {
		return reference == null ? null : reference.getValue();
	}
}
