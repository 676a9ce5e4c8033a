// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn.propertyvaluenode): a value node used as a property,
// which can be bound both ways to other property nodes.
package fr.pelnenia.xtools.dn.propertyvaluenode;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;

public interface IPropertyValueNode<T> extends IValueNode<T> {
	/** Keeps this node and the other one equal, both ways; this node takes the other's value now. */
	void bindBidirectional(IPropertyValueNode<T> other);

	/**
	 * Binds both ways through a converter: this node = converter.getConvertedValue(other's value), the
	 * other = converter.getRawValue(this node's value); this node takes the converted value now.
	 */
	<S> void bindBidirectional(IPropertyValueNode<S> other, IBidirectionalDataConverter<S, T> converter);

	/** Removes the binding between this node and the other one. */
	void unbindBidirectional(IPropertyValueNode<?> other);

	/** Removes every binding of this node. */
	void unbindBidirectionalSiblings();
}
