// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn): value node reading and writing a referenced
// property node; changes of that node (and of the optional source node) are passed on.
package fr.pelnenia.xtools.dn;

import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

public class RefValueNode<T> extends ADataNode implements IValueNode<T> {
	private final IPropertyValueNode<T> reference;

	public RefValueNode(IPropertyValueNode<T> reference) {
		this(reference, null);
	}

	public RefValueNode(IPropertyValueNode<T> reference, IDataNode sourceNode) {
		this.reference = reference;
		listenTo(reference);
		listenTo(sourceNode);
	}

	@Override
	public T getValue() {
		return reference.getValue();
	}

	@Override
	public void setValue(T value) {
		reference.setValue(value);
	}
}
