// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn.propertyvaluenode): a property node holding its value.
package fr.pelnenia.xtools.dn.propertyvaluenode;

import fr.pelnenia.xtools.dn.ValueNode;

public class PropertyValueNode<T> extends ValueNode<T> implements IPropertyValueNode<T> {
	public PropertyValueNode() {
	}

	public PropertyValueNode(T value) {
		super(value);
	}
}
