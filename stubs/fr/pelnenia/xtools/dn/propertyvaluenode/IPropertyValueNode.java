// Stand-in for the toolkit data nodes (fr.pelnenia.xtools.dn.propertyvaluenode): a value node used as a property.
package fr.pelnenia.xtools.dn.propertyvaluenode;

import fr.pelnenia.xtools.dn.IValueNode;

public interface IPropertyValueNode<T> extends IValueNode<T> {
}
